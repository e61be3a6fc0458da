/*
 * Maps Android layout resource ids to the data-binding classes that wrap their inflated views, and
 * translates layout tag strings and bindable property ids. A static table first turns a resource
 * id into a small local number from 1 to 47. getDataBinder switches on that number, checks that
 * the root view's tag is the exact string expected for that layout, and constructs the matching
 * binding. getLayoutId works the other way, from a tag string back to a resource id, through a
 * lazily built map, and convertBrIdToString resolves property ids to names through a second lazy
 * table. collectDependencies reports one further library mapper, and every table is static and
 * filled once in a static initializer, so all instances share the same data.
 */
package com.cyvezo;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cyvezo.databinding.ActivityCheckoutBindingImpl;
import com.cyvezo.databinding.ActivityOrderBindingImpl;
import com.cyvezo.databinding.ActivityTempAddressBindingImpl;
import com.cyvezo.databinding.ActivityTemplateBindingImpl;
import com.cyvezo.databinding.DialogAddPaymentChannelBindingImpl;
import com.cyvezo.databinding.DialogConsultationPaymentChannelsBindingImpl;
import com.cyvezo.databinding.DialogCountryCodeChooserBindingImpl;
import com.cyvezo.databinding.DialogDecisionBindingImpl;
import com.cyvezo.databinding.DialogDeliveryOptionsBindingImpl;
import com.cyvezo.databinding.DialogInformationBindingImpl;
import com.cyvezo.databinding.DialogLoadingBindingImpl;
import com.cyvezo.databinding.DialogNetworkConnectionBindingImpl;
import com.cyvezo.databinding.DialogPaymentChannelsBindingImpl;
import com.cyvezo.databinding.EdittextFormattedNumberBindingImpl;
import com.cyvezo.databinding.FragmentAddCardBindingImpl;
import com.cyvezo.databinding.FragmentCheckoutBindingImpl;
import com.cyvezo.databinding.FragmentOrderBindingImpl;
import com.cyvezo.databinding.FragmentOrderListBindingImpl;
import com.cyvezo.databinding.FragmentPaymentChannelsListBindingImpl;
import com.cyvezo.databinding.FragmentStoreBindingImpl;
import com.cyvezo.databinding.FragmentSuccessOrderBindingImpl;
import com.cyvezo.databinding.FragmentTempAddressBindingImpl;
import com.cyvezo.databinding.FragmentTempAddressChooserBindingImpl;
import com.cyvezo.databinding.FragmentTempManualAddressBindingImpl;
import com.cyvezo.databinding.FragmentTempRecipientBindingImpl;
import com.cyvezo.databinding.ViewAlphabetIndexScrollerBindingImpl;
import com.cyvezo.databinding.ViewBindingLabeledEdittextBindingImpl;
import com.cyvezo.databinding.ViewPhoneInputBindingImpl;
import com.cyvezo.databinding.ViewholderAvailableChannelCardBindingImpl;
import com.cyvezo.databinding.ViewholderAvailableChannelInsuranceBindingImpl;
import com.cyvezo.databinding.ViewholderAvailableChannelTopupBindingImpl;
import com.cyvezo.databinding.ViewholderCheckoutProductBindingImpl;
import com.cyvezo.databinding.ViewholderCheckoutStoreBindingImpl;
import com.cyvezo.databinding.ViewholderCountryCodeChooserBindingImpl;
import com.cyvezo.databinding.ViewholderDeliveryOptionBindingImpl;
import com.cyvezo.databinding.ViewholderEmptyBindingImpl;
import com.cyvezo.databinding.ViewholderOrderItemBindingImpl;
import com.cyvezo.databinding.ViewholderOrderProductBindingImpl;
import com.cyvezo.databinding.ViewholderPaymentChannelCardBindingImpl;
import com.cyvezo.databinding.ViewholderPaymentChannelInsuranceBindingImpl;
import com.cyvezo.databinding.ViewholderPaymentChannelTopupBindingImpl;
import com.cyvezo.databinding.ViewholderShopBindingImpl;
import com.cyvezo.databinding.ViewholderStoreBannerBindingImpl;
import com.cyvezo.databinding.ViewholderStoreCategoryGroupBindingImpl;
import com.cyvezo.databinding.ViewholderStoreCategoryItemBindingImpl;
import com.cyvezo.databinding.ViewholderStoreFrontProductBindingImpl;
import com.cyvezo.databinding.ViewholderTagBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state: every method reads only the static tables, so any two instances answer
 * every call identically.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers start at 1, not 0, because SparseIntArray.get returns 0 for a missing
   * key; getDataBinder relies on that to tell an unknown resource id (0) from a known one (1 or
   * more).
   */
  private static final int LAYOUT_ACTIVITYCHECKOUT = 1;

  private static final int LAYOUT_ACTIVITYORDER = 2;

  private static final int LAYOUT_ACTIVITYTEMPADDRESS = 3;

  private static final int LAYOUT_ACTIVITYTEMPLATE = 4;

  private static final int LAYOUT_DIALOGADDPAYMENTCHANNEL = 5;

  private static final int LAYOUT_DIALOGCONSULTATIONPAYMENTCHANNELS = 6;

  private static final int LAYOUT_DIALOGCOUNTRYCODECHOOSER = 7;

  private static final int LAYOUT_DIALOGDECISION = 8;

  private static final int LAYOUT_DIALOGDELIVERYOPTIONS = 9;

  private static final int LAYOUT_DIALOGINFORMATION = 10;

  private static final int LAYOUT_DIALOGLOADING = 11;

  private static final int LAYOUT_DIALOGNETWORKCONNECTION = 12;

  private static final int LAYOUT_DIALOGPAYMENTCHANNELS = 13;

  private static final int LAYOUT_EDITTEXTFORMATTEDNUMBER = 14;

  private static final int LAYOUT_FRAGMENTADDCARD = 15;

  private static final int LAYOUT_FRAGMENTCHECKOUT = 16;

  private static final int LAYOUT_FRAGMENTORDER = 17;

  private static final int LAYOUT_FRAGMENTORDERLIST = 18;

  private static final int LAYOUT_FRAGMENTPAYMENTCHANNELSLIST = 19;

  private static final int LAYOUT_FRAGMENTSTORE = 20;

  private static final int LAYOUT_FRAGMENTSUCCESSORDER = 21;

  private static final int LAYOUT_FRAGMENTTEMPADDRESS = 22;

  private static final int LAYOUT_FRAGMENTTEMPADDRESSCHOOSER = 23;

  private static final int LAYOUT_FRAGMENTTEMPMANUALADDRESS = 24;

  private static final int LAYOUT_FRAGMENTTEMPRECIPIENT = 25;

  private static final int LAYOUT_VIEWALPHABETINDEXSCROLLER = 26;

  private static final int LAYOUT_VIEWBINDINGLABELEDEDITTEXT = 27;

  private static final int LAYOUT_VIEWPHONEINPUT = 28;

  private static final int LAYOUT_VIEWHOLDERAVAILABLECHANNELCARD = 29;

  private static final int LAYOUT_VIEWHOLDERAVAILABLECHANNELINSURANCE = 30;

  private static final int LAYOUT_VIEWHOLDERAVAILABLECHANNELTOPUP = 31;

  private static final int LAYOUT_VIEWHOLDERCHECKOUTPRODUCT = 32;

  private static final int LAYOUT_VIEWHOLDERCHECKOUTSTORE = 33;

  private static final int LAYOUT_VIEWHOLDERCOUNTRYCODECHOOSER = 34;

  private static final int LAYOUT_VIEWHOLDERDELIVERYOPTION = 35;

  private static final int LAYOUT_VIEWHOLDEREMPTY = 36;

  private static final int LAYOUT_VIEWHOLDERORDERITEM = 37;

  private static final int LAYOUT_VIEWHOLDERORDERPRODUCT = 38;

  private static final int LAYOUT_VIEWHOLDERPAYMENTCHANNELCARD = 39;

  private static final int LAYOUT_VIEWHOLDERPAYMENTCHANNELINSURANCE = 40;

  private static final int LAYOUT_VIEWHOLDERPAYMENTCHANNELTOPUP = 41;

  private static final int LAYOUT_VIEWHOLDERSHOP = 42;

  private static final int LAYOUT_VIEWHOLDERSTOREBANNER = 43;

  private static final int LAYOUT_VIEWHOLDERSTORECATEGORYGROUP = 44;

  private static final int LAYOUT_VIEWHOLDERSTORECATEGORYITEM = 45;

  private static final int LAYOUT_VIEWHOLDERSTOREFRONTPRODUCT = 46;

  /**
   * The highest local number, 47, equals the number of layouts, which is why the lookup table and
   * the tag map are both sized 47. The numbers are dense and unique. A new layout needs its own
   * number here, a put in the static block, a switch case and a tag-map entry, or it will be
   * silently unreachable.
   */
  private static final int LAYOUT_VIEWHOLDERTAG = 47;

  /**
   * Keyed by the app's R.layout resource id and valued by the local number above. SparseIntArray
   * stores both as primitive ints with no boxing and finds keys by binary search. Sizing it to 47
   * lets the static block fill it without growing the backing arrays.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(47);

  static {
    // The static block runs once, when the class is initialized, so the table is complete before
    // any getDataBinder call can read it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_checkout, LAYOUT_ACTIVITYCHECKOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_order, LAYOUT_ACTIVITYORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_temp_address, LAYOUT_ACTIVITYTEMPADDRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_template, LAYOUT_ACTIVITYTEMPLATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_add_payment_channel, LAYOUT_DIALOGADDPAYMENTCHANNEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_consultation_payment_channels, LAYOUT_DIALOGCONSULTATIONPAYMENTCHANNELS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_country_code_chooser, LAYOUT_DIALOGCOUNTRYCODECHOOSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_decision, LAYOUT_DIALOGDECISION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_delivery_options, LAYOUT_DIALOGDELIVERYOPTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_information, LAYOUT_DIALOGINFORMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_loading, LAYOUT_DIALOGLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_network_connection, LAYOUT_DIALOGNETWORKCONNECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_payment_channels, LAYOUT_DIALOGPAYMENTCHANNELS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.edittext_formatted_number, LAYOUT_EDITTEXTFORMATTEDNUMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_add_card, LAYOUT_FRAGMENTADDCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_checkout, LAYOUT_FRAGMENTCHECKOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_order, LAYOUT_FRAGMENTORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_order_list, LAYOUT_FRAGMENTORDERLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_payment_channels_list, LAYOUT_FRAGMENTPAYMENTCHANNELSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_store, LAYOUT_FRAGMENTSTORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_success_order, LAYOUT_FRAGMENTSUCCESSORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_temp_address, LAYOUT_FRAGMENTTEMPADDRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_temp_address_chooser, LAYOUT_FRAGMENTTEMPADDRESSCHOOSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_temp_manual_address, LAYOUT_FRAGMENTTEMPMANUALADDRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_temp_recipient, LAYOUT_FRAGMENTTEMPRECIPIENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_alphabet_index_scroller, LAYOUT_VIEWALPHABETINDEXSCROLLER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_binding_labeled_edittext, LAYOUT_VIEWBINDINGLABELEDEDITTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_phone_input, LAYOUT_VIEWPHONEINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.viewholder_available_channel_card, LAYOUT_VIEWHOLDERAVAILABLECHANNELCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.viewholder_available_channel_insurance, LAYOUT_VIEWHOLDERAVAILABLECHANNELINSURANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.viewholder_available_channel_topup, LAYOUT_VIEWHOLDERAVAILABLECHANNELTOPUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.viewholder_checkout_product, LAYOUT_VIEWHOLDERCHECKOUTPRODUCT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.viewholder_checkout_store, LAYOUT_VIEWHOLDERCHECKOUTSTORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.viewholder_country_code_chooser, LAYOUT_VIEWHOLDERCOUNTRYCODECHOOSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.viewholder_delivery_option, LAYOUT_VIEWHOLDERDELIVERYOPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.viewholder_empty, LAYOUT_VIEWHOLDEREMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.viewholder_order_item, LAYOUT_VIEWHOLDERORDERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.viewholder_order_product, LAYOUT_VIEWHOLDERORDERPRODUCT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.viewholder_payment_channel_card, LAYOUT_VIEWHOLDERPAYMENTCHANNELCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.viewholder_payment_channel_insurance, LAYOUT_VIEWHOLDERPAYMENTCHANNELINSURANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.viewholder_payment_channel_topup, LAYOUT_VIEWHOLDERPAYMENTCHANNELTOPUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.viewholder_shop, LAYOUT_VIEWHOLDERSHOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.viewholder_store_banner, LAYOUT_VIEWHOLDERSTOREBANNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.viewholder_store_category_group, LAYOUT_VIEWHOLDERSTORECATEGORYGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.viewholder_store_category_item, LAYOUT_VIEWHOLDERSTORECATEGORYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.viewholder_store_front_product, LAYOUT_VIEWHOLDERSTOREFRONTPRODUCT);
    // Each put pairs one resource id with one local number. If two puts shared a resource id, the
    // later would overwrite the earlier, and that layout's binding class could no longer be
    // reached through getDataBinder.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.viewholder_tag, LAYOUT_VIEWHOLDERTAG);
  }

  /**
   * Turns a resource id plus an inflated root view into its binding. The result is null when the
   * resource id is not in the table. A recognized id with an untagged root throws
   * RuntimeException, and a tagged root whose tag differs from the expected string throws
   * IllegalArgumentException. Example: R.layout.fragment_store looks up to 20, the tag must equal
   * "layout/fragment_store_0", and then a FragmentStoreBindingImpl is built from component and
   * view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id absent from the table comes back as 0, which fails the positive check below and falls
    // through to the null return at the end.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for recognized layouts, so a view whose layout id is not in the table
      // is never required to carry one.
      final Object tag = view.getTag();
      // A missing tag is reported here as a plain RuntimeException, distinct from the per-layout
      // IllegalArgumentException thrown inside the switch, so the two failures can be told apart
      // by type and message.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case has the same shape: compare the tag with one fixed string, construct the
      // binding on a match, and otherwise throw with the received tag in the message. Because the
      // local number is already resolved, a case only has to confirm that the root carries the tag
      // of that same layout.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCHECKOUT: {
          // The comparison is exact and case-sensitive: a tag with any other suffix, prefix or
          // casing does not match and ends in the throw below.
          if ("layout/activity_checkout_0".equals(tag)) {
            return new ActivityCheckoutBindingImpl(component, view);
          }
          // String concatenation renders the tag with toString, so a tag that is not a String
          // still appears in the message in its string form.
          throw new IllegalArgumentException("The tag for activity_checkout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYORDER: {
          if ("layout/activity_order_0".equals(tag)) {
            return new ActivityOrderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_order is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTEMPADDRESS: {
          if ("layout/activity_temp_address_0".equals(tag)) {
            return new ActivityTempAddressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_temp_address is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTEMPLATE: {
          if ("layout/activity_template_0".equals(tag)) {
            return new ActivityTemplateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_template is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGADDPAYMENTCHANNEL: {
          if ("layout/dialog_add_payment_channel_0".equals(tag)) {
            return new DialogAddPaymentChannelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_add_payment_channel is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCONSULTATIONPAYMENTCHANNELS: {
          if ("layout/dialog_consultation_payment_channels_0".equals(tag)) {
            return new DialogConsultationPaymentChannelsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_consultation_payment_channels is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCOUNTRYCODECHOOSER: {
          if ("layout/dialog_country_code_chooser_0".equals(tag)) {
            return new DialogCountryCodeChooserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_country_code_chooser is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGDECISION: {
          if ("layout/dialog_decision_0".equals(tag)) {
            return new DialogDecisionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_decision is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGDELIVERYOPTIONS: {
          if ("layout/dialog_delivery_options_0".equals(tag)) {
            return new DialogDeliveryOptionsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_delivery_options is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGINFORMATION: {
          if ("layout/dialog_information_0".equals(tag)) {
            return new DialogInformationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_information is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGLOADING: {
          if ("layout/dialog_loading_0".equals(tag)) {
            return new DialogLoadingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGNETWORKCONNECTION: {
          if ("layout/dialog_network_connection_0".equals(tag)) {
            return new DialogNetworkConnectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_network_connection is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPAYMENTCHANNELS: {
          if ("layout/dialog_payment_channels_0".equals(tag)) {
            return new DialogPaymentChannelsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_payment_channels is invalid. Received: " + tag);
        }
        case  LAYOUT_EDITTEXTFORMATTEDNUMBER: {
          if ("layout/edittext_formatted_number_0".equals(tag)) {
            return new EdittextFormattedNumberBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for edittext_formatted_number is invalid. Received: " + tag);
        }
        // Trace: R.layout.fragment_add_card resolves to 15, so a root tagged
        // "layout/fragment_order_0" reaches this case and throws. The tag names another layout,
        // and it is rejected even though that layout is also in the table.
        case  LAYOUT_FRAGMENTADDCARD: {
          if ("layout/fragment_add_card_0".equals(tag)) {
            return new FragmentAddCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_add_card is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHECKOUT: {
          if ("layout/fragment_checkout_0".equals(tag)) {
            return new FragmentCheckoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_checkout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTORDER: {
          if ("layout/fragment_order_0".equals(tag)) {
            return new FragmentOrderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_order is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTORDERLIST: {
          if ("layout/fragment_order_list_0".equals(tag)) {
            return new FragmentOrderListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_order_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPAYMENTCHANNELSLIST: {
          if ("layout/fragment_payment_channels_list_0".equals(tag)) {
            return new FragmentPaymentChannelsListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_payment_channels_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSTORE: {
          if ("layout/fragment_store_0".equals(tag)) {
            return new FragmentStoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_store is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSUCCESSORDER: {
          if ("layout/fragment_success_order_0".equals(tag)) {
            return new FragmentSuccessOrderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_success_order is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTEMPADDRESS: {
          if ("layout/fragment_temp_address_0".equals(tag)) {
            return new FragmentTempAddressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_temp_address is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTEMPADDRESSCHOOSER: {
          if ("layout/fragment_temp_address_chooser_0".equals(tag)) {
            return new FragmentTempAddressChooserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_temp_address_chooser is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTEMPMANUALADDRESS: {
          if ("layout/fragment_temp_manual_address_0".equals(tag)) {
            return new FragmentTempManualAddressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_temp_manual_address is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTEMPRECIPIENT: {
          if ("layout/fragment_temp_recipient_0".equals(tag)) {
            return new FragmentTempRecipientBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_temp_recipient is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWALPHABETINDEXSCROLLER: {
          if ("layout/view_alphabet_index_scroller_0".equals(tag)) {
            return new ViewAlphabetIndexScrollerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_alphabet_index_scroller is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWBINDINGLABELEDEDITTEXT: {
          if ("layout/view_binding_labeled_edittext_0".equals(tag)) {
            return new ViewBindingLabeledEdittextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_binding_labeled_edittext is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWPHONEINPUT: {
          if ("layout/view_phone_input_0".equals(tag)) {
            return new ViewPhoneInputBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_phone_input is invalid. Received: " + tag);
        }
        // The viewholder cases follow the same rule. An item view inflated from a different layout
        // but passed with this layout's id ends in IllegalArgumentException rather than in a
        // binding of the wrong class.
        case  LAYOUT_VIEWHOLDERAVAILABLECHANNELCARD: {
          if ("layout/viewholder_available_channel_card_0".equals(tag)) {
            return new ViewholderAvailableChannelCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for viewholder_available_channel_card is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWHOLDERAVAILABLECHANNELINSURANCE: {
          if ("layout/viewholder_available_channel_insurance_0".equals(tag)) {
            return new ViewholderAvailableChannelInsuranceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for viewholder_available_channel_insurance is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWHOLDERAVAILABLECHANNELTOPUP: {
          if ("layout/viewholder_available_channel_topup_0".equals(tag)) {
            return new ViewholderAvailableChannelTopupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for viewholder_available_channel_topup is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWHOLDERCHECKOUTPRODUCT: {
          if ("layout/viewholder_checkout_product_0".equals(tag)) {
            return new ViewholderCheckoutProductBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for viewholder_checkout_product is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWHOLDERCHECKOUTSTORE: {
          if ("layout/viewholder_checkout_store_0".equals(tag)) {
            return new ViewholderCheckoutStoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for viewholder_checkout_store is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWHOLDERCOUNTRYCODECHOOSER: {
          if ("layout/viewholder_country_code_chooser_0".equals(tag)) {
            return new ViewholderCountryCodeChooserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for viewholder_country_code_chooser is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWHOLDERDELIVERYOPTION: {
          if ("layout/viewholder_delivery_option_0".equals(tag)) {
            return new ViewholderDeliveryOptionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for viewholder_delivery_option is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWHOLDEREMPTY: {
          if ("layout/viewholder_empty_0".equals(tag)) {
            return new ViewholderEmptyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for viewholder_empty is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWHOLDERORDERITEM: {
          if ("layout/viewholder_order_item_0".equals(tag)) {
            return new ViewholderOrderItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for viewholder_order_item is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWHOLDERORDERPRODUCT: {
          if ("layout/viewholder_order_product_0".equals(tag)) {
            return new ViewholderOrderProductBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for viewholder_order_product is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWHOLDERPAYMENTCHANNELCARD: {
          if ("layout/viewholder_payment_channel_card_0".equals(tag)) {
            return new ViewholderPaymentChannelCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for viewholder_payment_channel_card is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWHOLDERPAYMENTCHANNELINSURANCE: {
          if ("layout/viewholder_payment_channel_insurance_0".equals(tag)) {
            return new ViewholderPaymentChannelInsuranceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for viewholder_payment_channel_insurance is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWHOLDERPAYMENTCHANNELTOPUP: {
          if ("layout/viewholder_payment_channel_topup_0".equals(tag)) {
            return new ViewholderPaymentChannelTopupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for viewholder_payment_channel_topup is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWHOLDERSHOP: {
          if ("layout/viewholder_shop_0".equals(tag)) {
            return new ViewholderShopBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for viewholder_shop is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWHOLDERSTOREBANNER: {
          if ("layout/viewholder_store_banner_0".equals(tag)) {
            return new ViewholderStoreBannerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for viewholder_store_banner is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWHOLDERSTORECATEGORYGROUP: {
          if ("layout/viewholder_store_category_group_0".equals(tag)) {
            return new ViewholderStoreCategoryGroupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for viewholder_store_category_group is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWHOLDERSTORECATEGORYITEM: {
          if ("layout/viewholder_store_category_item_0".equals(tag)) {
            return new ViewholderStoreCategoryItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for viewholder_store_category_item is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWHOLDERSTOREFRONTPRODUCT: {
          if ("layout/viewholder_store_front_product_0".equals(tag)) {
            return new ViewholderStoreFrontProductBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for viewholder_store_front_product is invalid. Received: " + tag);
        }
        // The last case. The table only holds values 1 to 47, so every number that reaches the
        // switch has a case. A value outside that range would match nothing and fall through to
        // the null return.
        case  LAYOUT_VIEWHOLDERTAG: {
          if ("layout/viewholder_tag_0".equals(tag)) {
            return new ViewholderTagBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for viewholder_tag is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for resource ids not in the table, because every switch case either returns a
    // binding or throws.
    return null;
  }

  /**
   * Overload taking an array of root views, whose first element is expected to carry the tag. A
   * null or empty array gives null at once. For a recognized id it only checks that views[0] has a
   * tag and then also returns null, so every path here ends either in null or in the untagged-view
   * RuntimeException.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // This guard must come before views[0] is read below: without it, a null array would throw
    // NullPointerException and an empty one ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is consulted; the remaining elements of the array are never
      // read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Returned both for unknown ids and for tagged roots of known ids.
    return null;
  }

  /**
   * Resolves a root tag such as "layout/viewholder_tag_0" back to R.layout.viewholder_tag through
   * InnerLayoutIdLookup. The value 0 means no match, the same value the resource-id table uses for
   * absence. A non-zero result can therefore be passed straight to getDataBinder.
   */
  @Override
  public int getLayoutId(String tag) {
    // Besides handling null, this early return means a null tag never triggers initialization of
    // InnerLayoutIdLookup.
    if (tag == null) {
      return 0;
    }
    // The first access to sKeys runs InnerLayoutIdLookup's static block, so the map is built
    // lazily and only once. The JVM's class-initialization locking makes concurrent first callers
    // wait for that single fill.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The map holds boxed Integers, so the null check must come before unboxing. Otherwise an
    // unknown tag would throw NullPointerException instead of yielding 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Resolves a bindable property id to its name: 17 gives "item" and 50 gives "viewModel". Ids
   * outside 0 to 50 give null from SparseArray.get, not an exception, so callers must handle a
   * null name.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // As in getLayoutId, the first call here is what builds InnerBrLookup's table; getDataBinder
    // never touches it.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new list on every call, holding one new instance of the library's baseAdapters
   * mapper. That mapper is reported as this one's single dependency.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single element added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Static holder class. Its table is created the first time sKeys is read rather than when the
   * outer class loads, so code paths that only call getDataBinder never build it.
   */
  private static class InnerBrLookup {
    /**
     * Sized 51 for the ids 0 to 50 below, so filling it needs no growth. The keys are put in
     * increasing order, and each new key lands at the end of the sorted key array.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(51);

    static {
      // Id 0, "_all", is the data-binding library's catch-all id, used when every property of an
      // object is reported as changed. The names that follow are sorted in character-code order,
      // with ids rising in that same order.
      sKeys.put(0, "_all");
      sKeys.put(1, "adapter");
      sKeys.put(2, "alphabet");
      sKeys.put(3, "buttonLabel");
      sKeys.put(4, "categories");
      sKeys.put(5, "countryCode");
      sKeys.put(6, "countryCodes");
      sKeys.put(7, "currentIndex");
      sKeys.put(8, "data");
      sKeys.put(9, "delivery");
      sKeys.put(10, "dialog");
      sKeys.put(11, "handler");
      sKeys.put(12, "image");
      sKeys.put(13, "indexListener");
      sKeys.put(14, "isEnable");
      sKeys.put(15, "isError");
      sKeys.put(16, "isValid");
      sKeys.put(17, "item");
      sKeys.put(18, "itemsAdapter");
      sKeys.put(19, "label");
      sKeys.put(20, "maxLines");
      sKeys.put(21, "onAddPaymentMethod");
      sKeys.put(22, "onAddressClick");
      sKeys.put(23, "onBackButtonClick");
      // Near-duplicate names such as onBackButtonClick and onBackButtonClicked hold separate ids,
      // 23 and 24. A lookup for one never returns the other, so a binding must use the exact name
      // its layout declares.
      sKeys.put(24, "onBackButtonClicked");
      sKeys.put(25, "onCancelOrderClick");
      sKeys.put(26, "onConfirmButtonClicked");
      sKeys.put(27, "onCountryCodeClickedAction");
      sKeys.put(28, "onCvvHelpClicked");
      sKeys.put(29, "onDeliveryOptionClick");
      sKeys.put(30, "onDeliveryOptionSelected");
      sKeys.put(31, "onItemClicked");
      sKeys.put(32, "onOrderActionClick");
      sKeys.put(33, "onPaymentChannel2Click");
      sKeys.put(34, "onPaymentChannelClick");
      sKeys.put(35, "onPaymentChannelClicked");
      sKeys.put(36, "onPaymentChannelSelected");
      sKeys.put(37, "onPlaceOrderClick");
      sKeys.put(38, "onProductClick");
      sKeys.put(39, "onRefreshListener");
      sKeys.put(40, "onTopUpClicked");
      sKeys.put(41, "paymentChannel");
      sKeys.put(42, "productAdapter");
      sKeys.put(43, "products");
      sKeys.put(44, "selectedDeliveryOption");
      sKeys.put(45, "storeImage");
      sKeys.put(46, "tagAdapter");
      sKeys.put(47, "tags");
      sKeys.put(48, "textWatcher");
      sKeys.put(49, "total");
      // 50 is the highest id, so convertBrIdToString returns null for 51 and above and for any
      // negative id.
      sKeys.put(50, "viewModel");
    }
  }

  /**
   * The reverse of the tag checks in getDataBinder. Each key is the exact string one switch case
   * compares against, and each value is the resource id that INTERNAL_LAYOUT_ID_LOOKUP maps to
   * that case. Keeping the three in step lets the output of getLayoutId(tag) feed straight into
   * getDataBinder for the same layout.
   */
  private static class InnerLayoutIdLookup {
    /**
     * An initial capacity of 47 rounds up to 64 buckets. With the default load factor of 0.75 the
     * resize threshold is 48, so up to 48 entries fit without a rehash and a 49th would trigger
     * one.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(47);

    static {
      // Keys carry the same "layout/" prefix and suffix as the strings in the switch. getLayoutId
      // matches them exactly, so a tag differing in case or suffix yields 0.
      sKeys.put("layout/activity_checkout_0", com.cyvezo.R.layout.activity_checkout);
      sKeys.put("layout/activity_order_0", com.cyvezo.R.layout.activity_order);
      sKeys.put("layout/activity_temp_address_0", com.cyvezo.R.layout.activity_temp_address);
      sKeys.put("layout/activity_template_0", com.cyvezo.R.layout.activity_template);
      sKeys.put("layout/dialog_add_payment_channel_0", com.cyvezo.R.layout.dialog_add_payment_channel);
      sKeys.put("layout/dialog_consultation_payment_channels_0", com.cyvezo.R.layout.dialog_consultation_payment_channels);
      sKeys.put("layout/dialog_country_code_chooser_0", com.cyvezo.R.layout.dialog_country_code_chooser);
      sKeys.put("layout/dialog_decision_0", com.cyvezo.R.layout.dialog_decision);
      sKeys.put("layout/dialog_delivery_options_0", com.cyvezo.R.layout.dialog_delivery_options);
      sKeys.put("layout/dialog_information_0", com.cyvezo.R.layout.dialog_information);
      sKeys.put("layout/dialog_loading_0", com.cyvezo.R.layout.dialog_loading);
      sKeys.put("layout/dialog_network_connection_0", com.cyvezo.R.layout.dialog_network_connection);
      sKeys.put("layout/dialog_payment_channels_0", com.cyvezo.R.layout.dialog_payment_channels);
      sKeys.put("layout/edittext_formatted_number_0", com.cyvezo.R.layout.edittext_formatted_number);
      sKeys.put("layout/fragment_add_card_0", com.cyvezo.R.layout.fragment_add_card);
      sKeys.put("layout/fragment_checkout_0", com.cyvezo.R.layout.fragment_checkout);
      sKeys.put("layout/fragment_order_0", com.cyvezo.R.layout.fragment_order);
      sKeys.put("layout/fragment_order_list_0", com.cyvezo.R.layout.fragment_order_list);
      sKeys.put("layout/fragment_payment_channels_list_0", com.cyvezo.R.layout.fragment_payment_channels_list);
      sKeys.put("layout/fragment_store_0", com.cyvezo.R.layout.fragment_store);
      sKeys.put("layout/fragment_success_order_0", com.cyvezo.R.layout.fragment_success_order);
      sKeys.put("layout/fragment_temp_address_0", com.cyvezo.R.layout.fragment_temp_address);
      sKeys.put("layout/fragment_temp_address_chooser_0", com.cyvezo.R.layout.fragment_temp_address_chooser);
      sKeys.put("layout/fragment_temp_manual_address_0", com.cyvezo.R.layout.fragment_temp_manual_address);
      sKeys.put("layout/fragment_temp_recipient_0", com.cyvezo.R.layout.fragment_temp_recipient);
      sKeys.put("layout/view_alphabet_index_scroller_0", com.cyvezo.R.layout.view_alphabet_index_scroller);
      sKeys.put("layout/view_binding_labeled_edittext_0", com.cyvezo.R.layout.view_binding_labeled_edittext);
      sKeys.put("layout/view_phone_input_0", com.cyvezo.R.layout.view_phone_input);
      sKeys.put("layout/viewholder_available_channel_card_0", com.cyvezo.R.layout.viewholder_available_channel_card);
      sKeys.put("layout/viewholder_available_channel_insurance_0", com.cyvezo.R.layout.viewholder_available_channel_insurance);
      sKeys.put("layout/viewholder_available_channel_topup_0", com.cyvezo.R.layout.viewholder_available_channel_topup);
      sKeys.put("layout/viewholder_checkout_product_0", com.cyvezo.R.layout.viewholder_checkout_product);
      sKeys.put("layout/viewholder_checkout_store_0", com.cyvezo.R.layout.viewholder_checkout_store);
      sKeys.put("layout/viewholder_country_code_chooser_0", com.cyvezo.R.layout.viewholder_country_code_chooser);
      sKeys.put("layout/viewholder_delivery_option_0", com.cyvezo.R.layout.viewholder_delivery_option);
      sKeys.put("layout/viewholder_empty_0", com.cyvezo.R.layout.viewholder_empty);
      sKeys.put("layout/viewholder_order_item_0", com.cyvezo.R.layout.viewholder_order_item);
      sKeys.put("layout/viewholder_order_product_0", com.cyvezo.R.layout.viewholder_order_product);
      sKeys.put("layout/viewholder_payment_channel_card_0", com.cyvezo.R.layout.viewholder_payment_channel_card);
      sKeys.put("layout/viewholder_payment_channel_insurance_0", com.cyvezo.R.layout.viewholder_payment_channel_insurance);
      sKeys.put("layout/viewholder_payment_channel_topup_0", com.cyvezo.R.layout.viewholder_payment_channel_topup);
      sKeys.put("layout/viewholder_shop_0", com.cyvezo.R.layout.viewholder_shop);
      sKeys.put("layout/viewholder_store_banner_0", com.cyvezo.R.layout.viewholder_store_banner);
      sKeys.put("layout/viewholder_store_category_group_0", com.cyvezo.R.layout.viewholder_store_category_group);
      sKeys.put("layout/viewholder_store_category_item_0", com.cyvezo.R.layout.viewholder_store_category_item);
      sKeys.put("layout/viewholder_store_front_product_0", com.cyvezo.R.layout.viewholder_store_front_product);
      // Last entry: the 47 puts give one key per local layout number. A duplicate key would
      // silently replace the earlier value and leave that tag pointing at a different resource id.
      sKeys.put("layout/viewholder_tag_0", com.cyvezo.R.layout.viewholder_tag);
    }
  }
}
