/*
 * Plain holder for one event: string id, name, description, image and date, each set and read
 * through a getter and setter. Nothing here checks or parses the values, so the date and the image
 * stay in whatever text form they were given.
 */
package in.nortatra.healthinfo.beans;

/**
 * One event of the event list.
 */
public class Event {

    private String id;
    private String name;
    private String description;
    private String image;
    private String date;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
