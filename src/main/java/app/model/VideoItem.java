package app.model;

import java.io.File;

/**
 * One video row: the device picker, the merge list, the GIF list and My Creation all show its
 * name and its duration text ("mm:ss", or "hh:mm:ss" from one hour up).
 */
public class VideoItem {
    public String name;
    public String path;
    public String duration;
    public File file;
    public String size;
    public String date;

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
