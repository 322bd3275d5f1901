/*
 * Shows a screen whose text is the alert_text string resource, formatted with the connection type
 * passed in the launching intent's "ConnectionType" extra.
 */
package com.wy.pcinputassistant;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class Alert extends Activity{
    private String connectionType;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert);
        
        // The extra is read once at creation; if it is missing, null reaches the format call
        // unchanged.
        connectionType = getIntent().getStringExtra("ConnectionType");
        
        TextView alertContentText = (TextView) findViewById(R.id.alert_content);
        alertContentText.setText(String.format(getString(R.string.alert_text), connectionType));
}
}
