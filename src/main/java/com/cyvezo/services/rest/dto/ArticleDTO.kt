/*
 * Holds an article as Gson maps it from JSON and lets it pass through an Android Parcel.
 * writeToParcel and CREATOR.createFromParcel must handle the fields in the same order: id, title,
 * image, tags, html. The nullable id and the nullable tag list are each preceded by a 1 or 0
 * presence flag.
 */
package com.cyvezo.services.rest.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class ArticleDTO(
    @SerializedName("id")
    var id: Long? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("image")
    var image: String? = null,
    @SerializedName("tags")
    var tags: List<TagDTO>? = emptyList(),
    @SerializedName("html")
    var html: String? = null
) : Parcelable {

    /**
     * Named CREATOR so Android finds the static creator field.
     */
    companion object CREATOR : Parcelable.Creator<ArticleDTO> {
        override fun createFromParcel(parcel: Parcel): ArticleDTO {
            // Arguments are read in constructor order; a 0 flag restores null, while a written
            // empty list comes back as an empty list.
            return ArticleDTO(
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else ArrayList<TagDTO>().apply {
                    repeat(parcel.readInt()) {
                        add(TagDTO.createFromParcel(parcel))
                    }
                },
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ArticleDTO?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        id?.let {
            out.writeInt(1)
            out.writeLong(it)
        } ?: out.writeInt(0)
        out.writeString(title)
        out.writeString(image)
        tags?.let {
            out.writeInt(1)
            // The count precedes the tags so the reader knows how many to rebuild.
            out.writeInt(it.count())
            it.forEach { it.writeToParcel(out, flags) }
        } ?: out.writeInt(0)
        out.writeString(html)
    }
}
