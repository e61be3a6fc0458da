/*
 * Holds a payment public key, the payment system name and three amounts, which Gson fills from
 * JSON and Android passes between components as a Parcelable. writeToParcel and the Parcel
 * constructor share one fixed field order. CREATOR rebuilds instances from a Parcel through that
 * constructor.
 */
package com.cyvezo.services.rest.dto.payments;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PricesDTO implements Parcelable{

    @SerializedName("public_key")
    private String publicKey;

    @SerializedName("payment_system")
    private String paymentSystem;

    /**
     * The three amounts map to amount_3, amount_2 and amount_1 and stay 0 when a key is missing.
     */
    @SerializedName("amount_3")
    private int amount3;

    @SerializedName("amount_2")
    private int amount2;

    @SerializedName("amount_1")
    private int amount1;

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPaymentSystem(String paymentSystem) {
        this.paymentSystem = paymentSystem;
    }

    public String getPaymentSystem() {
        return paymentSystem;
    }

    public void setAmount3(int amount3) {
        this.amount3 = amount3;
    }

    public int getAmount3() {
        return amount3;
    }

    public void setAmount2(int amount2) {
        this.amount2 = amount2;
    }

    public int getAmount2() {
        return amount2;
    }

    public void setAmount1(int amount1) {
        this.amount1 = amount1;
    }

    public int getAmount1() {
        return amount1;
    }

    @Override
    public String toString() {
        return
                "PricesDTO{" +
                        "public_key = '" + publicKey + '\'' +
                        ",payment_system = '" + paymentSystem + '\'' +
                        ",amount_3 = '" + amount3 + '\'' +
                        ",amount_2 = '" + amount2 + '\'' +
                        ",amount_1 = '" + amount1 + '\'' +
                        "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is publicKey, paymentSystem, then amount3, amount2, amount1, highest suffix
        // first. The constructor must read in the same order, since a Parcel stores values by
        // position, not by name.
        dest.writeString(publicKey);
        dest.writeString(paymentSystem);
        dest.writeInt(amount3);
        dest.writeInt(amount2);
        dest.writeInt(amount1);
    }

    public PricesDTO() {
    }

    /**
     * writeString and readString carry null, so a null publicKey stays null after unparcelling;
     * the ints have no null case.
     */
    protected PricesDTO(Parcel in) {
        publicKey = in.readString();
        paymentSystem = in.readString();
        amount3 = in.readInt();
        amount2 = in.readInt();
        amount1 = in.readInt();
    }

    /**
     * newArray lets Android build a typed PricesDTO[] when an array of these is unparcelled.
     */
    public static final Parcelable.Creator<PricesDTO> CREATOR = new Parcelable.Creator<PricesDTO>() {
        @Override
        public PricesDTO createFromParcel(Parcel source) {
            return new PricesDTO(source);
        }

        @Override
        public PricesDTO[] newArray(int size) {
            return new PricesDTO[size];
        }
    };
}
