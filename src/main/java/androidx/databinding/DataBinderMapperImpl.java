package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by name. It hands every lookup to the app's own mapper, which
 * in turn adds the base adapters mapper as a dependency.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.cyvezo.DataBinderMapperImpl());
  }
}
