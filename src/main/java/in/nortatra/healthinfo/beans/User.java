/*
 * Keeps the signed-in user's details in one lazily made instance, so a value that one screen sets
 * is what every other screen reads through getInstance. All the fields are plain strings with no
 * checks; WalletFragment, for one, sends getId as the user id of its balance request.
 */
package in.nortatra.healthinfo.beans;

/**
 * The signed-in user, one instance shared by every screen.
 */
public class User {

    /**
     * Made on the first getInstance call and kept for the life of the process; nothing here resets
     * it.
     */
    private static User user = null;

    private String id;
    private String firstName;
    private String lastName;
    private String email;
    private String password;
    private String contactNumber;
    private String referralCode;

    /**
     * synchronized, so two threads calling at once still share one instance; the getters and
     * setters are not synchronized.
     */
    public static synchronized User getInstance() {
        if (user == null) {
            user = new User();
        }
        return user;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }
}
