/*
 * Data holder for one quote record that XmlParserHelper fills from column_1 to column_4 elements:
 * id, quote text, author and sport. The fields are public, so other code may bypass the setters.
 */
package com.garlevex.service;

public class Quote {

    public void setId(int id) {
        Id = id;
    }
    public int getId() {
        return Id;
    }
    public void setQuote(String quote) {
        Quote = quote;
    }
    public String getQuote() {
        return Quote;
    }
    public void setAuthor(String author) {
        Author = author;
    }
    public String getAuthor() {
        return Author;
    }
    public void setSport(String sport) {
        Sport = sport;
    }
    public String getSport() {
        return Sport;
    }
    public int Id;
    public String Quote;
    public String Author;
    public String Sport;
}
