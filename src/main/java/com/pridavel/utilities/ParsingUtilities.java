/*
 * Converts email addresses between a delimited string and a list, returning null when given null.
 */
package com.pridavel.utilities;

import java.util.ArrayList;
import java.util.List;

public class ParsingUtilities {

    public static List<String> emailStringSemicommaToList(String emails){

        List<String> emailList = new ArrayList<>();

        if(emails ==null){
            return null;
        }

        // split drops trailing empty strings, so "a;b;" gives [a, b], while an empty string gives
        // a list holding one empty string.
        String[] emailArray = emails.split(";");

        for(int i = 0; i < emailArray.length; i++){
            emailList.add(emailArray[i]);
        }

        return emailList;
    }

    public static String emailListToStringSemicomma(List<String> emailList){
        String emails = "";

        if(emailList ==null){
            return null;
        }

        for(String email: emailList){
            // Every entry is followed by a semicolon, including the last. [a, b] gives "a;b;",
            // which splits back to the same list; an empty list gives "".
            emails = emails + email + ";";
        }

        return emails;
    }

    public static String emailListToStringComma(List<String> emailList){
        String emails = "";

        if(emailList ==null){
            return null;
        }

        for(String email: emailList){
            // Works like the semicolon version but uses commas: [a, b] gives "a,b,".
            emails = emails + email + ",";
        }

        return emails;
    }

}
