/*
 * Plain record of a like: an int id, an event string and a liked value kept as a String, with a
 * getter and setter for each field.
 */
package com.raltaza.tamilcalendar2015.wishes;

public class Like {

    /**
     * Left at 0 by the constructors that take no id.
     */
    int _id;
    String _event;
    String _liked;

    // Empty constructor
    public Like(){

    }
    // constructor
    public Like(String event, String liked){
        this._event = event;
        this._liked = liked;
    }

    // constructor
    public Like(int id, String event, String liked){
        this._id = id;
        this._event = event;
        this._liked = liked;
    }


    // getting ID
    public int get_id(){
        return this._id;
    }

    // setting id
    public void set_id(int id){
        this._id = id;
    }

    // getting event
    public String get_event(){
        return this._event;
    }

    // setting event
    public void set_event(String event){
        this._event = event;
    }

    // getting liked
    public String get_liked(){
        return this._liked;
    }

    // setting liked
    public void set_liked(String liked){
        this._liked = liked;
    }
}
