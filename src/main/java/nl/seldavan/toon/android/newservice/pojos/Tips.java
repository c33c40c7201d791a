/*
 * Holds a success flag and the list of dialogs with tips, mapped from JSON by their field names.
 */
package nl.seldavan.toon.android.newservice.pojos;

import java.util.List;

import nl.seldavan.toon.android.newservice.JsonModel;
import nl.seldavan.toon.android.pojos.net.DialogWithTips;

public class Tips extends JsonModel {
    public boolean success;
    public List<DialogWithTips> dialogs_with_tips;
}
