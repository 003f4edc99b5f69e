/*
 * Field names mirror the server's JSON keys, so renaming one breaks both parsing and the body sent
 * on add or update. Boxed types let absent values stay null. id, status, coordinates, distance and
 * added_on have only getters, so a Lead built in the app leaves them null.
 */
package com.melsalia.leadapphge.model;

/**
 * A lead as the server sends it. status: 1 active, 4 dead, 6 estimated; substatus: NH 12, HP 20,
 * CB 11, NI 13, ES 21, DNC 19; added_on is yyyy-MM-dd HH:mm:ss.
 */
public class Lead {
    /**
     * Null on a lead built for an add; filled on leads parsed from the server.
     */
    private Integer id;
    private String first_name;
    private String last_name;
    private String address1;
    private String address2;
    private String city;
    private String state;
    private String zip;
    private String phone1;
    private String phone2;
    private Double latitude;
    private Double longitude;
    /**
     * LeadNameAscending sorts on this value when sortingType is 1.
     */
    private Double valueDistance;
    private Integer status;
    /**
     * Null means no substatus, which LeadActivity shows as its placeholder row.
     */
    private Integer substatus;
    /**
     * An array of job type ids. The form reads and writes only its first element.
     */
    private int[] job_type;
    /**
     * Kept as the server's text; nothing in this class parses it.
     */
    private String added_on;

    public Integer getId() {
        return id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getPhone1() {
        return phone1;
    }

    public void setPhone1(String phone1) {
        this.phone1 = phone1;
    }

    public String getPhone2() {
        return phone2;
    }

    public void setPhone2(String phone2) {
        this.phone2 = phone2;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Double getValueDistance() {
        return valueDistance;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getSubstatus() {
        return substatus;
    }

    public void setSubstatus(Integer substatus) {
        this.substatus = substatus;
    }

    public int[] getJob_type() {
        return job_type;
    }

    public void setJob_type(int[] job_type) {
        this.job_type = job_type;
    }

    public String getAdded_on() {
        return added_on;
    }
}
