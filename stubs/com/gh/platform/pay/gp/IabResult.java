// Stand-in for the billing helper's IabResult: a response code and message.
package com.gh.platform.pay.gp;

public class IabResult {
    private final int response;
    private final String message;

    /**
     * The message is kept as given; the real class appends the response code's description.
     */
    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public int getResponse() { return response; }
    public String getMessage() { return message; }
    public boolean isSuccess() { return response == 0; }
    public boolean isFailure() { return !isSuccess(); }
    public boolean isAlready() { return response == 7; }

    @Override
    public String toString() { return "IabResult: " + message + " (response " + response + ")"; }
}
