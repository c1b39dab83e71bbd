/* Stand-in for the User Messaging Platform, which no registry here serves: consent is never required, so no error is reported. */
package com.google.android.ump;

public abstract class FormError {
    public abstract String getMessage();
}
