package models;

/**
 * One feed element. Fields left unset by the parser stay null.
 */
public class Post {
    public String title;
    public String message;
    public String content;
    public String link;
    public String shareText;
    public String bigPictureUrl;
    public String dateSent;
}
