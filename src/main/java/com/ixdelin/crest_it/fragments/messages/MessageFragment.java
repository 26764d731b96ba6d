/*
 * An empty Fragment subclass that keeps Fragment's default of creating no view.
 */
package com.ixdelin.crest_it.fragments.messages;

import androidx.fragment.app.Fragment;

public class MessageFragment extends Fragment {
}
