package com.calvivex.ugg.model;

/**
 * The logged-in user, from loginV3 (token, company_code, username) and findUserMessage (status).
 * StoreHelper keeps one row of it in KJDB.
 */
public class User {

    private String token;
    private String company_code;
    private String username;
    // notice master switch: 1 or 2 is off
    private int status;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCompany_code() {
        return company_code;
    }

    public void setCompany_code(String company_code) {
        this.company_code = company_code;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
