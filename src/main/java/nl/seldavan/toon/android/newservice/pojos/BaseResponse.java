/*
 * Holds the result fields shared by responses: a success flag, a reason, an error code and a
 * display communication error.
 */
package nl.seldavan.toon.android.newservice.pojos;

import nl.seldavan.toon.android.newservice.JsonModel;
import nl.seldavan.toon.android.pojos.net.DisplayCommError;

/**
 * Base response with the common result fields.
 *
 */
public class BaseResponse extends JsonModel {

    public boolean success;
    public String reason;
    public String errorCode;
    public DisplayCommError displayCommError;


}
