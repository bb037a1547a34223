package hzy.app.networklibrary.basbean;

/** Answer of the login calls: the token and who logged in. */
public class LoginInfoBean {
    /**
     * BaseActivity.isLoginOnly counts a user as logged in only when both a saved token and a saved
     * phone are non-empty.
     */
    private String token;
    private int userId;
    private String phone;
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public int getUserId() { return userId; }
    public void setUserId(int userId) { this.userId = userId; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
}
