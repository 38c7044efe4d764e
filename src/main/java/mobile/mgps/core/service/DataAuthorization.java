/*
 * Holds the login and password that fnLogin sends as SOAP credentials.
 */
package mobile.mgps.core.service;

public class DataAuthorization {
    public String Login = null;
    public String Password = null;

    public DataAuthorization(String lgn, String psw) {
        Login = lgn;
        Password = psw;
    }

}
