/*
 * Holds SOAP method names; Login is the method fnLogin calls.
 */
package mobile.mgps.core.service;

public class MethodList {

    public static final String Login = "Login_rsp";
}
