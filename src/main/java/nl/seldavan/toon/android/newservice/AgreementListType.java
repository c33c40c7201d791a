/*
 * A Gson TypeToken for List<Agreement>, so AgreementsCallback can turn a JSON array into
 * agreements.
 */
package nl.seldavan.toon.android.newservice;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import nl.seldavan.toon.android.pojos.net.Agreement;

class AgreementListType extends TypeToken<List<Agreement>> {

    AgreementListType(final AgreementsCallback owner) {
        super();
        this.owner = owner;
    }

    final AgreementsCallback owner;

}
