/*
 * Lists past search strings. When a query is present, each string is drawn in the disabled colour,
 * and every case-insensitive literal match of the trimmed query is recoloured in the primary text
 * colour. The no-argument constructor leaves input null, which TextUtils.isEmpty treats as empty,
 * so items then show unstyled.
 */
package app.sniffer.ui;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import app.resources.ResColors;
import app.resources.ResIdMain;
import app.resources.ResLayout;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;

public class SearchHistoryAdapter extends BaseRecyclerAdapter<String, ViewHolder> {

    public String input;
    public List<String> historyItems;

    public SearchHistoryAdapter(String input, List<String> historyItems) {
        super(ResLayout.rv_search_history);
        // Trimmed once here, so spaces at either end of the query never take part in matching.
        this.input = input.trim();
        this.historyItems = historyItems;
    }

    public SearchHistoryAdapter() {
        super(ResLayout.rv_search_history);
    }

    @Override
    public void m(ViewHolder helper, String item) {
        if (TextUtils.isEmpty(input)) {
            // 如果输入内容为空，直接将原字符串赋值
            helper.n(ResIdMain.tv_history_item, item);
            return;
        }
        helper.o(ResIdMain.tv_history_item, w.getColor(ResColors.text_disabled_color))
                .n(ResIdMain.tv_history_item, highlightKeyword(item));
    }

    /**
     * Matching runs on a lowercased copy and the spans are set on the original text at the same
     * indices: input "ab" on item "xABab" colours 1–3 and 3–5. Any exception returns the item with
     * whatever spans were set up to then.
     */
    public final SpannableString highlightKeyword(String item) {
        SpannableString spannableString = new SpannableString(item);
        try {
            // 按字面匹配输入内容，不作为正则表达式解析
            Pattern pattern = Pattern.compile(Pattern.quote(input.toLowerCase()));
            SpannableString textToSearch = new SpannableString(item.toLowerCase());
            Matcher matcher = pattern.matcher(textToSearch);
            while (matcher.find()) {
                int startIndex = matcher.start();
                int endIndex = matcher.end();
                spannableString.setSpan(new ForegroundColorSpan(w.getColor(ResColors.os_text_primary_color)),
                        startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        } catch (Exception ignored) {
        }
        return spannableString;
    }
}
