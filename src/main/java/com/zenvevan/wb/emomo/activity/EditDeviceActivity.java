/*
 * Empty activity with no behaviour beyond what AppCompatActivity provides.
 */
package com.zenvevan.wb.emomo.activity;

import android.support.v7.app.AppCompatActivity;

public class EditDeviceActivity extends AppCompatActivity {

}
