/*
 * Gson fills this medical info entry, and it can also be passed through an Android Parcel.
 * writeToParcel and createFromParcel must handle the fields in the same order: id, name, articles,
 * then articlesCount. Each nullable field other than name is preceded by an int flag, 0 for null
 * and 1 for present. Articles are written and read through ArticleDTO's own parcel methods.
 */
package com.cyvezo.services.rest.dto

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class MedicalInfoDTO(
    @SerializedName("id") var id: Long? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("articles") var articles: MutableList<ArticleDTO>? = null,
    @SerializedName("articles_count") var articlesCount: Int? = null

): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The flag keeps a null id distinct from any real long value.
        if (id == null) { parcel.writeInt(0) }
        else { parcel.writeInt(1); id!!.let { parcel.writeLong(it) } }
        // writeString accepts null, so name needs no flag of its own.
        parcel.writeString(name)
        if (articles == null) { parcel.writeInt(0) }
        else {
            parcel.writeInt(1)
            articles!!.let {
                // Item count followed by each article written inline, without per-item null markers
                parcel.writeInt(it.size)
                for (dto in it) dto.writeToParcel(parcel, flags)
            }
        }
        if (articlesCount == null) { parcel.writeInt(0) }
        else { parcel.writeInt(1); articlesCount!!.let(parcel::writeInt) }
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this companion by the name CREATOR to rebuild instances from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<MedicalInfoDTO> {
        /**
         * Reads must match the write order exactly, or later fields get misread. For example, two
         * articles are read as flag 1, count 2, then two article payloads.
         */
        override fun createFromParcel(parcel: Parcel): MedicalInfoDTO {
            return MedicalInfoDTO(
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    val list = ArrayList<ArticleDTO>(size)
                    for (i in 0 until size) list.add(ArticleDTO.CREATOR.createFromParcel(parcel))
                    list
                },
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<MedicalInfoDTO?> {
            return arrayOfNulls(size)
        }
    }
}
