package app.model;

/**
 * One audio row: the audio picker, the merge list and My Creation's music tab all show its title
 * and its duration text.
 */
public class AudioItem {
    public long id;
    public String title;
    public String displayName;
    public String path;
    public String duration;
    public String size;
    public String date;
}
