/*
 * Maps the JSON reply to a card charge into fields that Gson fills by their serialized names:
 * payment state flags, amounts, failure details, timestamps, a nested CustomerDTO and a status
 * string. Nothing here checks or combines the fields; each accessor reads or writes one field as
 * it is. toString prints all sixteen fields with their JSON key names.
 */
package com.cyvezo.services.rest.dto.payments;

import com.google.gson.annotations.SerializedName;

public class CreditCardChargeResponseDTO {

    /**
     * As a primitive, this flag and the other boolean flags read false when their key is missing
     * or null in the JSON, so an absent key and a real false look the same.
     */
    @SerializedName("balance_refilled")
    private boolean balanceRefilled;

    /**
     * This stays 0 when the key is absent.
     */
    @SerializedName("amount")
    private int amount;

    /**
     * Because the type is Object, Gson stores whatever the JSON holds here: null, a String, a
     * Double for any number, or a map for a nested object. Check the type before casting.
     */
    @SerializedName("failure_code")
    private Object failureCode;

    @SerializedName("disputed")
    private boolean disputed;

    /**
     * created and modified are kept as the raw JSON strings; no date parsing happens here.
     */
    @SerializedName("created")
    private String created;

    @SerializedName("description")
    private String description;

    @SerializedName("failure_message")
    private Object failureMessage;

    @SerializedName("omise_charge_id")
    private String omiseChargeId;

    /**
     * This is also an Object, so a numeric refund arrives as a Double, not an int like amount; for
     * example, 500 in the JSON becomes 500.0.
     */
    @SerializedName("amount_refunded")
    private Object amountRefunded;

    @SerializedName("paid")
    private boolean paid;

    @SerializedName("modified")
    private String modified;

    @SerializedName("refunded")
    private boolean refunded;

    /**
     * A boxed Long, so it stays null when the JSON omits id.
     */
    @SerializedName("id")
    private Long id;

    @SerializedName("transaction")
    private String transaction;

    /**
     * Unlike the snake_case keys around it, this key must appear in the JSON exactly as
     * customerDTO for Gson to fill the field.
     */
    @SerializedName("customerDTO")
    private CustomerDTO customerDTO;

    @SerializedName("status")
    private String status;

    public void setBalanceRefilled(boolean balanceRefilled) {
        this.balanceRefilled = balanceRefilled;
    }

    public boolean isBalanceRefilled() {
        return balanceRefilled;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }

    public void setFailureCode(Object failureCode) {
        this.failureCode = failureCode;
    }

    public Object getFailureCode() {
        return failureCode;
    }

    public void setDisputed(boolean disputed) {
        this.disputed = disputed;
    }

    public boolean isDisputed() {
        return disputed;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getCreated() {
        return created;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setFailureMessage(Object failureMessage) {
        this.failureMessage = failureMessage;
    }

    public Object getFailureMessage() {
        return failureMessage;
    }

    public void setOmiseChargeId(String omiseChargeId) {
        this.omiseChargeId = omiseChargeId;
    }

    public String getOmiseChargeId() {
        return omiseChargeId;
    }

    public void setAmountRefunded(Object amountRefunded) {
        this.amountRefunded = amountRefunded;
    }

    public Object getAmountRefunded() {
        return amountRefunded;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public boolean isPaid() {
        return paid;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public String getModified() {
        return modified;
    }

    public void setRefunded(boolean refunded) {
        this.refunded = refunded;
    }

    public boolean isRefunded() {
        return refunded;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setTransaction(String transaction) {
        this.transaction = transaction;
    }

    public String getTransaction() {
        return transaction;
    }

    public void setCustomerDTO(CustomerDTO customerDTO) {
        this.customerDTO = customerDTO;
    }

    public CustomerDTO getCustomerDTO() {
        return customerDTO;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public String toString() {
        // The nested customerDTO prints through CustomerDTO.toString, and null Object fields print
        // as 'null'.
        return
                "CreditCardChargeResponseDTO{" +
                        "balance_refilled = '" + balanceRefilled + '\'' +
                        ",amount = '" + amount + '\'' +
                        ",failure_code = '" + failureCode + '\'' +
                        ",disputed = '" + disputed + '\'' +
                        ",created = '" + created + '\'' +
                        ",description = '" + description + '\'' +
                        ",failure_message = '" + failureMessage + '\'' +
                        ",omise_charge_id = '" + omiseChargeId + '\'' +
                        ",amount_refunded = '" + amountRefunded + '\'' +
                        ",paid = '" + paid + '\'' +
                        ",modified = '" + modified + '\'' +
                        ",refunded = '" + refunded + '\'' +
                        ",id = '" + id + '\'' +
                        ",transaction = '" + transaction + '\'' +
                        ",customerDTO = '" + customerDTO + '\'' +
                        ",status = '" + status + '\'' +
                        "}";
    }
}
