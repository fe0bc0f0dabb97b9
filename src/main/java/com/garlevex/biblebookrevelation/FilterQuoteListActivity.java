package com.garlevex.biblebookrevelation;

public class FilterQuoteListActivity extends BaseActivity {
}
