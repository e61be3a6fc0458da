/*
 * Carries one bank entry that Gson parses from JSON keys such as account_number and is_shown, with
 * plain accessors and a debug string.
 */
package com.cyvezo.services.rest.dto.payments;

import com.google.gson.annotations.SerializedName;

public class BankDTO {

    @SerializedName("account_number")
    private String accountNumber;

    @SerializedName("color")
    private String color;

    /**
     * As a primitive, the flag reads false when the JSON lacks is_shown, while the boxed id stays
     * null when its key is missing.
     */
    @SerializedName("is_shown")
    private boolean isShown;

    @SerializedName("name")
    private String name;

    @SerializedName("id")
    private Long id;

    @SerializedName("picture")
    private String picture;

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getColor() {
        return color;
    }

    /**
     * setIsShown/isIsShown and setShown/isShown are two accessor pairs over the same isShown
     * field, so a write through either pair is seen by both.
     */
    public void setIsShown(boolean isShown) {
        this.isShown = isShown;
    }

    public boolean isIsShown() {
        return isShown;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isShown() {
        return isShown;
    }

    public void setShown(boolean shown) {
        isShown = shown;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getPicture() {
        return picture;
    }

    @Override
    public String toString() {
        // Every value is wrapped in single quotes, so a null name prints as 'null' and an unset
        // flag as 'false'.
        return
                "BankDTO{" +
                        "account_number = '" + accountNumber + '\'' +
                        ",color = '" + color + '\'' +
                        ",is_shown = '" + isShown + '\'' +
                        ",name = '" + name + '\'' +
                        ",id = '" + id + '\'' +
                        ",picture = '" + picture + '\'' +
                        "}";
    }
}
