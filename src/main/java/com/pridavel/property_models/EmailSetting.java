/*
 * Carries the choices for an outgoing email: a send flag, two priority selections with their
 * address lists, a subject and a message. getEmailListComma is the only method with logic. It
 * builds one recipient string from whichever lists are selected and leaves the formatting of each
 * list to ParsingUtilities.emailListToStringComma.
 */
package com.pridavel.property_models;

import com.pridavel.utilities.ParsingUtilities;

import java.util.List;

public class EmailSetting {
    private Boolean bSendMessage;
    private Boolean priority1Selection;
    private Boolean priority2Selection;
    private List<String> priority1Emails;
    private List<String> priority2Emails;
    private String subject;
    private String message;

    // Constructors
    public EmailSetting() {
    }

    /**
     * Stores each argument as given; the two lists are kept by reference, so later changes the
     * caller makes to them show through the getters.
     */
    public EmailSetting(Boolean bSendMessage, Boolean priority1Selection, Boolean priority2Selection, List<String> priority1Emails, List<String> priority2Emails, String subject, String message) {
        this.bSendMessage = bSendMessage;
        this.priority1Selection = priority1Selection;
        this.priority2Selection = priority2Selection;
        this.priority1Emails = priority1Emails;
        this.priority2Emails = priority2Emails;
        this.subject = subject;
        this.message = message;
    }

    // Getters/Setters
    public String getEmailListComma() {
        // Both selection flags are unboxed by the if tests, so they must be non-null; the
        // no-argument constructor leaves them null until set.
        String emails = "";

        if (priority1Selection) {
            emails += ParsingUtilities.emailListToStringComma(priority1Emails);
        }
        // When both are selected, the two strings are appended directly with nothing added between
        // them. With only the first selected, the result is that list's string alone, and with
        // neither it stays empty.
        if (priority2Selection) {
            emails += ParsingUtilities.emailListToStringComma(priority2Emails);
        }

        return emails;
    }

    public Boolean getbSendMessage() {
        return bSendMessage;
    }

    public void setbSendMessage(Boolean bSendMessage) {
        this.bSendMessage = bSendMessage;
    }

    public Boolean getPriority1Selection() {
        return priority1Selection;
    }

    public void setPriority1Selection(Boolean priority1Selection) {
        this.priority1Selection = priority1Selection;
    }

    public Boolean getPriority2Selection() {
        return priority2Selection;
    }

    public void setPriority2Selection(Boolean priority2Selection) {
        this.priority2Selection = priority2Selection;
    }

    public List<String> getPriority1Emails() {
        return priority1Emails;
    }

    public void setPriority1Emails(List<String> priority1Emails) {
        this.priority1Emails = priority1Emails;
    }

    public List<String> getPriority2Emails() {
        return priority2Emails;
    }

    public void setPriority2Emails(List<String> priority2Emails) {
        this.priority2Emails = priority2Emails;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
