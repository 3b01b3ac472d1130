/*
 * Screen that shows one protocol page in a WebView, with a title and a back button. Callers start
 * it either with URLs in hand or with the URLs saved during initialization. The chosen protocol
 * and the URLs travel as Intent extras. onCreate reads them back and loads the page that matches
 * the protocol.
 */
package com.mibelix.common.protocol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.mibelix.common.pojo.ProtocolUrl;
import com.mibelix.common.utils.SPUtils;
import com.mibelix.jy.R;

import java.io.Serializable;

import static com.mibelix.common.constant.SPConstants.KEY_PROTOCOL_URL;

public class ProtocolActivity extends Activity {
    /**
     * The enum goes in as a Serializable extra and the URLs as a Parcelable, matching how onCreate
     * reads them.
     */
    public static void start(Context context, Protocol protocol, ProtocolUrl protocolUrl) {
        Intent intent = new Intent(context, ProtocolActivity.class);
        intent.putExtra("protocol", protocol);
        intent.putExtra("protocol_url", protocolUrl);
        context.startActivity(intent);
    }

    /**
     * 使用本地保存的协议url打开协议界面，未保存时不打开
     *
     * @param context
     * @param protocol : 用户协议或隐私协议
     */
    public static void start(Context context, Protocol protocol) {
        Intent intent = new Intent(context, ProtocolActivity.class);
        intent.putExtra("protocol", protocol);
        // These are the URLs the init request stored under KEY_PROTOCOL_URL.
        ProtocolUrl protocolUrl = SPUtils.getObject(context, KEY_PROTOCOL_URL, ProtocolUrl.class);
        if (protocolUrl != null) {
            intent.putExtra("protocol_url", protocolUrl);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jz_publication_activity_protocol);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvTitle = findViewById(R.id.tv_title);
        WebView wv = findViewById(R.id.wv_content);
        //透明背景
        wv.setBackgroundColor(Color.TRANSPARENT);

        Intent intent = getIntent();
        Serializable protocol = intent.getSerializableExtra("protocol");
        Parcelable protocolUrl = intent.getParcelableExtra("protocol_url");
        // If an extra is missing or has another type, the screen still opens but shows no title
        // and no page.
        if (protocol instanceof Protocol && protocolUrl instanceof ProtocolUrl) {

            Protocol proto = (Protocol) protocol;
            ProtocolUrl protocol_url = (ProtocolUrl) protocolUrl;
            // PTL gets the user protocol title and URL, and PVY gets the privacy ones; any other
            // value loads nothing.
            if (proto == Protocol.PTL) {
                tvTitle.setText("用户协议");
                wv.loadUrl(protocol_url.getPtl());
            } else if (proto == Protocol.PVY) {
                tvTitle.setText("隐私协议");
                wv.loadUrl(protocol_url.getPvy());
            }
        }
    }
}
