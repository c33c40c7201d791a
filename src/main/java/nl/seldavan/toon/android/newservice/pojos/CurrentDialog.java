/*
 * Response model with a success flag, a reason and the current dialog result, which lists the
 * dialogs and screens already seen.
 */
package nl.seldavan.toon.android.newservice.pojos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.seldavan.toon.android.newservice.JsonModel;

public class CurrentDialog extends JsonModel {

    /**
     * Key names that match the result field and the alreadySeenScreenIds field.
     */
    public static final String RESULT = "result";
    public static final String ALREADY_SEEN_SCREEN_IDS = "alreadySeenScreenIds";

    public boolean success;
    public String reason;
    public CurrentDialogResult result;

    /**
     * A non-static inner class, so each instance belongs to an enclosing CurrentDialog.
     */
    public class CurrentDialogResult {

        public String currentDialogId;
        public List<String> alreadySeenDialogIds;
        public Map<String, List<String>> alreadySeenScreenIds;

        /**
         * Both collections start empty; the map holds a list of seen screen ids per string key.
         */
        public CurrentDialogResult() {
            alreadySeenDialogIds = new ArrayList<>();
            alreadySeenScreenIds = new HashMap<>();
        }
    }
}
