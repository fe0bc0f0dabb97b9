package com.garlevex.biblebookrevelation;

public class SettingsActivity extends BaseActivity {
}
