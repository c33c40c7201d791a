/*
 * Shows agreements as a single-choice list, each row giving street and house number above postal
 * code and city. The selected row gets a green background and white text. The selection starts at
 * the agreement whose id equals the constructor's startAgreementId. It moves to any row the user
 * taps and is reported by index through the optional IndexCallback.
 */
package nl.seldavan.toon.android.smokedetectors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.pojos.net.Agreement;

public class AgreementAdapter extends ArrayAdapter<Agreement> implements View.OnClickListener {

	private LayoutInflater inflater;
	private Agreement[] agreements;
	private IndexCallback listener;
	/**
	 * Index into agreements. It stays -1, meaning nothing is selected, when no agreement id equals
	 * startAgreementId.
	 */
	private int selectedPosition = -1;

	public AgreementAdapter(Context context, Agreement[] agreements, String startAgreementId) {
		super(context, R.layout.listitem_agreement, agreements);
		inflater = LayoutInflater.from(context);
		this.agreements = agreements;

		//Select initial agreement
		for (int i = 0; i < agreements.length; i++) {
			// The first match wins if ids repeat, and a null startAgreementId matches nothing.
			if (agreements[i].agreementId.equals(startAgreementId)) {
				selectedPosition = i;
				break;
			}
		}

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		AgreementViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.listitem_agreement, parent, false);
			holder = new AgreementViewHolder();

			holder.street = (TextView) view.findViewById(R.id.listitem_agreement_street);
			holder.postalCode = (TextView) view.findViewById(R.id.listitem_agreement_city);
			// The adapter handles its own clicks. The listener stays on recycled views, so onClick
			// finds the row through the holder's position rather than through the view.
			view.setOnClickListener(this);
			view.setTag(holder);
		} else {
			holder = (AgreementViewHolder) view.getTag();
		}

		Agreement agreement = agreements[position];

		holder.street.setText(agreement.street + " " + agreement.houseNumber);
		holder.postalCode.setText(agreement.postalCode + " " + agreement.city);
		// Set on every bind, because a recycled view may now show a different row than the one it
		// was inflated for.
		holder.position = position;

		if (selectedPosition == position) {
			view.setBackgroundResource(R.drawable.button_background_green);
			holder.street.setTextColor(getContext().getResources().getColor(R.color.white));
			holder.postalCode.setTextColor(getContext().getResources().getColor(R.color.white));
		} else {
			view.setBackgroundResource(R.drawable.box_background);
			holder.street.setTextColor(getContext().getResources().getColor(R.color.black));
			holder.postalCode.setTextColor(getContext().getResources().getColor(R.color.black));
		}

		return view;

	}

	public Agreement getSelectedAgreement() {
		// Throws ArrayIndexOutOfBoundsException while selectedPosition is still -1, so call it
		// only once a selection exists.
		return agreements[selectedPosition];
	}

	public void setListener(IndexCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View view) {
		AgreementViewHolder holder = (AgreementViewHolder) view.getTag();
		selectedPosition = holder.position;
		// Rebinds all rows so the old row loses its highlight and the new one gets it before the
		// callback runs.
		notifyDataSetChanged();
		if (listener != null) listener.onIndex(selectedPosition);
	}
}
