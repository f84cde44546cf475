/*
 * Carries six text names for one day (tithi, paksha, nakshatra, yoga, karana and rashi) in plain
 * mutable fields, each with a getter and a setter. Nothing here is computed or checked, so a field
 * stays null until its setter runs.
 */
package com.raltaza.tamilcalendar2015.calendar;

/**
 * The names that Panchang.calculatePanchanga works out for one day.
 */
public class Panchanga {

    /**
     * All six fields start as null. Tests join the six getters in this order to compare results,
     * so an unset field would show up there as the text null.
     */
    private String dtithi;
    private String dpaksha;
    private String dnakshatra;
    private String dyoga;
    private String dkarana;
    private String drashi;

    public String getDtithi() {
        return dtithi;
    }

    public void setDtithi(String dtithi) {
        this.dtithi = dtithi;
    }

    public String getDpaksha() {
        return dpaksha;
    }

    public void setDpaksha(String dpaksha) {
        this.dpaksha = dpaksha;
    }

    public String getDnakshatra() {
        return dnakshatra;
    }

    public void setDnakshatra(String dnakshatra) {
        this.dnakshatra = dnakshatra;
    }

    public String getDyoga() {
        return dyoga;
    }

    public void setDyoga(String dyoga) {
        this.dyoga = dyoga;
    }

    public String getDkarana() {
        return dkarana;
    }

    public void setDkarana(String dkarana) {
        this.dkarana = dkarana;
    }

    public String getDrashi() {
        return drashi;
    }

    public void setDrashi(String drashi) {
        this.drashi = drashi;
    }
}
