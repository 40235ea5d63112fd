// Stand-in for the IM SDK (an emoticon tab of the conversation's extension bar).
package io.rong.imkit.emoticon;

import android.content.Context;
import android.view.View;

public interface IEmoticonTab {
    View obtainTabPager(Context context);
}
