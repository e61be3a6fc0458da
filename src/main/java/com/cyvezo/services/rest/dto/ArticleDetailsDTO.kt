/*
 * Holds full article details from JSON, including the doctor and category, and carries them
 * through a Parcel. fromArticleDto builds one from the shorter ArticleDTO, leaving created,
 * modified, doctor and category null. The nested Creator reads fields back in exactly the order
 * writeToParcel writes them. Changing one side without the other shifts every later read onto the
 * wrong field.
 */
package com.cyvezo.services.rest.dto

import android.os.Parcel
import android.os.Parcelable
import com.cyvezo.services.rest.dto.doctor.DoctorDTO
import com.google.gson.annotations.SerializedName

data class ArticleDetailsDTO(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("created") val created: String? = null,
    @SerializedName("modified") val modified: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("image") val image: String? = null,
    @SerializedName("tags") val tags: List<TagDTO>? = null,
    @SerializedName("html") val html: String? = null,
    @SerializedName("doctor_user") val doctor: DoctorDTO? = null,
    @SerializedName("category") val category: MedicalInfoDTO? = null
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ArticleDetailsDTO> = Creator()

        /**
         * A null input yields an instance with every field null rather than null itself.
         */
        fun fromArticleDto(articleDTO: ArticleDTO?): ArticleDetailsDTO =
            articleDTO?.let {
                ArticleDetailsDTO(
                    id = it.id,
                    title = it.title,
                    image = it.image,
                    tags = it.tags,
                    html = it.html
                )
            } ?: ArticleDetailsDTO()
    }

    class Creator : Parcelable.Creator<ArticleDetailsDTO> {
        override fun createFromParcel(parcel: Parcel): ArticleDetailsDTO {
            return ArticleDetailsDTO(
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else ArrayList<TagDTO>().apply {
                    repeat(parcel.readInt()) {
                        add(TagDTO.createFromParcel(parcel))
                    }
                },
                parcel.readString(),
                parcel.readParcelable(ArticleDetailsDTO::class.java.classLoader),
                if (parcel.readInt() != 0) MedicalInfoDTO.createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<ArticleDetailsDTO?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        id?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(created)
        parcel.writeString(modified)
        parcel.writeString(title)
        parcel.writeString(image)
        tags?.let {
            parcel.writeInt(1)
            // Example: two tags write 1, then 2, then each tag's own fields in turn.
            parcel.writeInt(it.count())
            it.forEach { it.writeToParcel(parcel, flags) }
        } ?: parcel.writeInt(0)
        parcel.writeString(html)
        parcel.writeParcelable(doctor, flags)
        category?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
    }
}
