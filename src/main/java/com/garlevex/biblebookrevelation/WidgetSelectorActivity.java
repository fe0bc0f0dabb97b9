package com.garlevex.biblebookrevelation;

public class WidgetSelectorActivity extends BaseActivity {
}
