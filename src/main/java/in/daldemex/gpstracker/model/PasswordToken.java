/*
 * Mutable holder for an id, an integer token and a password string. Because the token is held as
 * an int, it carries no leading zeros, and it is 0 until set.
 */
package in.daldemex.gpstracker.model;

/**
 * OTP token (tokens/v2, tokens/verify) that also carries the new password (users/update-password).
 */
public class PasswordToken {

    private long id;
    private int token;
    private String password;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getToken() {
        return token;
    }

    public void setToken(int token) {
        this.token = token;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
