/*
 * Groups a company name, its second line, an id and the list of BankDTO entries parsed from the
 * banks JSON array.
 */
package com.cyvezo.services.rest.dto.payments;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BankingInfoDTO {

    @SerializedName("company_name_second_line")
    private String companyNameSecondLine;

    /**
     * This is null, not empty, when the JSON has no banks key, so any loop over it needs a null
     * check first.
     */
    @SerializedName("banks")
    private List<BankDTO> banks;

    @SerializedName("company_name")
    private String companyName;

    @SerializedName("id")
    private Long id;

    public void setCompanyNameSecondLine(String companyNameSecondLine) {
        this.companyNameSecondLine = companyNameSecondLine;
    }

    public String getCompanyNameSecondLine() {
        return companyNameSecondLine;
    }

    public void setBanks(List<BankDTO> banks) {
        this.banks = banks;
    }

    public List<BankDTO> getBanks() {
        return banks;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // Concatenating banks calls the list's toString, which prints each BankDTO through its own
        // toString, all inside one pair of quotes.
        return
                "BankingInfoDTO{" +
                        "company_name_second_line = '" + companyNameSecondLine + '\'' +
                        ",banks = '" + banks + '\'' +
                        ",company_name = '" + companyName + '\'' +
                        ",id = '" + id + '\'' +
                        "}";
    }
}
