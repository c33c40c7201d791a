/*
 * Supplies the tab strip colours for SlidingTabsFragment, using one indicator colour and one
 * divider colour for every position.
 */
package nl.seldavan.toon.android.fragments;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.views.TabColorizer;

class TabColorizerImpl implements TabColorizer {
  final SlidingTabsFragment owner;

  TabColorizerImpl(SlidingTabsFragment fragment) {
    this.owner = fragment;
  }

  @Override
  public int getIndicatorColor(int position) {
    // position is ignored, and the colour is read from resources on each call.
    return owner.getResources().getColor(R.color.seldavan_red);
  }

  @Override
  public int getDividerColor(int position) {
    return owner.getResources().getColor(R.color.white_50);
  }
}
