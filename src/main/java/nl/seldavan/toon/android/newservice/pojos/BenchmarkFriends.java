/*
 * Holds a list of friends, which starts as an empty list.
 */
package nl.seldavan.toon.android.newservice.pojos;

import java.util.ArrayList;

public class BenchmarkFriends {

    public ArrayList<Friend> friend = new ArrayList<>();
}
