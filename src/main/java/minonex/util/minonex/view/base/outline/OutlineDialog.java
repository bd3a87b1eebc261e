package minonex.util.minonex.view.base.outline;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.almetix.iapppdf.core.codec.OutlineLink;
import com.almetix.iapppdf.ui.viewer.IAppPDFActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 文档目录对话框：列出目录项，点击后跳到该项并关闭
 */
public class OutlineDialog extends Dialog {

    public OutlineDialog(final IAppPDFActivity activity, final List<OutlineLink> outline) {
        super(activity);
        setTitle("目录");
        final List<OutlineLink> items = outline != null ? outline : new ArrayList<OutlineLink>();
        ListView listView = new ListView(activity);
        listView.setAdapter(new ArrayAdapter<OutlineLink>(activity, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                activity.gotoOutlineItem(items.get(position));
                dismiss();
            }
        });
        setContentView(listView);
    }
}
