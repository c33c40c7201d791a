/*
 * A TypeToken subclass that captures List<Agreement>, so Gson can rebuild the agreements argument
 * with its element type.
 */
package nl.seldavan.toon.android.dialogs;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import nl.seldavan.toon.android.pojos.net.Agreement;

class AgreementListType extends TypeToken<List<Agreement>> {

    final SelectAgreementDialog dialog;

    AgreementListType(final SelectAgreementDialog dialog) {
        this.dialog = dialog;
    }
}
