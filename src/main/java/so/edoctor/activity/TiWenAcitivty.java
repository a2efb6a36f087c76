/*
 * Lets the user pick an image and shows it in the tiwen_pic view. A tap on that view opens a
 * BottomDialog filled from R.array.dialog_list. Choosing the item with tag 1 launches a
 * GET_CONTENT picker limited to image types. The chosen content URI comes back through
 * onActivityResult, where the inherited imageLoader draws it into the same view.
 */
package so.edoctor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import so.edoctor.R;
import so.edoctor.utils.Constants;
import so.edoctor.view.BottomDialog;

public class TiWenAcitivty extends LanbeliaBaseNetActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base class's onCreate runs, so the views exist for any
        // lookup made during that setup.
        setContentView(R.layout.activity_tiwen);
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.iv_dtitlebar_back:
                finish();
                break;
            case R.id.tiwen_pic:
                this.showSelect();
                break;
            default:
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the picker closes without a choice, so only an actual pick returned
        // for the request code sent from the dialog listener is displayed.
        if (requestCode == Constants.FROM_ALBUM_PIC && data != null) {
            imageLoader.displayImage(data.getDataString(), (ImageView) findViewById(R.id.tiwen_pic));
        }
    }
    private void showSelect() {
        BottomDialog dialog = new BottomDialog(this, R.array.dialog_list);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDialogItemClickListener(dialogListener);
        dialog.show();
    }
    private BottomDialog.DialogItemClickListener dialogListener = new BottomDialog.DialogItemClickListener() {

        @Override
        public void onItemClick(Dialog dialog, String text, int tag) {

            Intent intent = new Intent();
            // The dialog closes whichever item was tapped, and only tag 1 starts an action.
            dialog.cancel();
            switch (tag) {
                case 1:
                    intent.setType("image/*");//选择图片
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(intent, Constants.FROM_ALBUM_PIC);
                    break;
            }
        }
    };
}
