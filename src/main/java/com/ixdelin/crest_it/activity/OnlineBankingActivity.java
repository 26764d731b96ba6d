/*
 * Declares an activity with no members, so AppCompatActivity's inherited behaviour applies
 * unchanged.
 */
package com.ixdelin.crest_it.activity;

import androidx.appcompat.app.AppCompatActivity;

public class OnlineBankingActivity extends AppCompatActivity {
}
