package in.nortatra.healthinfo.helper;

import android.util.Patterns;
import android.widget.EditText;

/*** Validations checks the text of a form field ***/
public class Validations
{
    /***
     * True when the field holds nothing but spaces
     ***/
    public boolean isBlank(EditText editText)
    {
        return(editText.getText().toString().trim().isEmpty());
    }

    /***
     * True when the field holds an email address
     ***/
    public boolean isValidEmail(EditText editText)
    {
        return(Patterns.EMAIL_ADDRESS.matcher(editText.getText().toString().trim()).matches());
    }

    /***
     * True when the field holds a ten-digit mobile number
     ***/
    public boolean isValidPhoneNumber(EditText editText)
    {
        return(editText.getText().toString().trim().matches("[0-9]{10}"));
    }
}
