/*
 * A template for a searchable single-choice list screen. Subclasses supply the items, ids, display
 * names, title and hint, and the base class wires up the toolbar, search box, optional next
 * button, list and filter. onCreate loads the items once, sorts them and hands them to
 * SingleSelectAdapter. Typing filters items by an accent- and case-insensitive substring match on
 * the display name. A tap stores the item's id as selectedId, copies it into the adapter,
 * refreshes the list and calls onItemSelected. Selection is tracked by id rather than by position,
 * so it survives filtering.
 */
package com.talletia.smarthome.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.tencent.mars.xlog.Log;
import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.smarthome.R;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 默认按 “国家对象/国家名” 单选 + 可搜索的模板基类。
 * 子类只需提供 sourceItems + 少量配置，UI/过滤/选中交由基类处理。
 *
 * @param <T> 列表项数据类型
 */
public abstract class BaseSearchSingleSelectActivity<T> extends BaseHomeActivity {

  // 复用的通用视图
  protected EditText searchEditText;
  protected ImageView clearSearch;
  protected Button mBtnNext;
  protected ListView mListView;
  /**
   * Shown only when the filter leaves no visible items.
   */
  protected RelativeLayout viewNoResult;

  // 源数据与当前选中
  protected final List<T> mSourceItems = new ArrayList<>();
  /**
   * An empty string means nothing is selected. safe() keeps this value from ever being null.
   */
  private String selectedId = "";

  /**
   * Matches the runs of combining marks that NFD decomposition splits off from accented letters.
   */
  private static final Pattern ACCENTS_PATTERN =
      Pattern.compile("\\p{InCombiningDiacriticalMarks}+");

  /**
   * For example, "Côte" decomposes so that ô becomes o plus a combining circumflex, and stripping
   * the mark gives "Cote". Null or empty input is returned as is, and the original is returned if
   * normalization throws.
   */
  private String removeAccents(String input) {
    if (input == null || input.isEmpty()) {
      return input;
    }
    try {
      String normalized = Normalizer.normalize(input, Normalizer.Form.NFD);
      return ACCENTS_PATTERN.matcher(normalized).replaceAll("");
    } catch (Exception e) {
      Log.e("BaseSearchSingleSelectActivity", "removeAccents error", e);
      return input;
    }
  }

  /**
   * Turning null into an empty string lets id comparisons skip null checks.
   */
  private static String safe(String s) {
    return s == null ? "" : s;
  }

  // ---------- 子类必须实现的能力 ----------
  /** 构造数据源（一次性） */
  public abstract List<T> buildSourceItems();

  /** 返回该项稳定 id（如 countryCode / code） */
  public abstract String getItemId(T item);

  /** 返回显示名（用于绑定与搜索） */
  public abstract CharSequence getItemDisplayName(T item);

  /** 页面标题资源 */
  public abstract int getToolbarTitleResId();

  /** 内容布局（默认用 activity_region_select） */
  public int getContentLayoutResId() {
    return R.layout.activity_region_select;
  }

  public abstract CharSequence getSearchHintText();

  /** 是否启用底部“下一步”按钮，看你们场景需要 */
  public boolean shouldShowNextButton() { return false; }

  /** 点击下一步时回调 */
  public void onNextClicked() { /* no-op */ }

  /** 可点击项过滤（默认允许全部） */
  public boolean allowItemClick(T item) { return true; }

  /** 选中后回调（子类可保存/提示等） */
  public abstract void onItemSelected(T item, String prevId, String newId);

  /** 子类可在展示前对集合二次排序（可选） */
  public void sortForDisplay(List<T> items) { /* no-op */ }

  /** 初始选中 id（默认为空） */
  public String getInitialSelectedId() { return ""; }

  public String getSelectedId() {
    return selectedId;
  }

  /**
   * Before onCreate the adapter is null, and the constructor later copies this value in via
   * getSelectedId. This method does not redraw the list; call notifySelectionChanged for that.
   */
  public void setSelectedId(String id) {
    selectedId = safe(id);
    if (adapter != null) adapter.setSelectedId(selectedId);
  }

  // ---------- 生命周期 ----------
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(getContentLayoutResId());

    // toolbar
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    initActionBar(getSupportActionBar(), getToolbarTitleResId());

    // 初始化选中
    selectedId = safe(getInitialSelectedId());

    // 搜索
    searchEditText = findViewById(R.id.et_search_country);
    searchEditText.setHint(getSearchHintText());  // 使用抽象方法获取hint
    // 设置Drawable到EditText（左侧）
    Drawable draw_right = ContextCompat.getDrawable(this, R.drawable.search_icon);
    // 设置Drawable
    searchEditText.setCompoundDrawablesWithIntrinsicBounds(draw_right, null, null, null);
    // The padding is given in pixels.
    searchEditText.setCompoundDrawablePadding(10);

    clearSearch = findViewById(R.id.iv_clear_search);
    viewNoResult = findViewById(R.id.rl_no_result);
    clearSearch.setOnClickListener((view) -> {
      // Emptying the text fires afterTextChanged, which restores the full list and the search
      // icon.
      searchEditText.setText("");
    });

    // next 按钮
    mBtnNext = findViewById(R.id.btnNext);
    if (shouldShowNextButton()) {
      mBtnNext.setVisibility(View.VISIBLE);
      // Subclasses can change the button's enabled state later through setNextEnabled.
      mBtnNext.setEnabled(isNextEnabledInitially());
      mBtnNext.setOnClickListener((view) -> onNextClicked());
    } else {
      mBtnNext.setVisibility(View.GONE);
    }

    // 数据
    mSourceItems.clear();
    List<T> src = buildSourceItems();
    if (src != null) mSourceItems.addAll(src);
    // Sorting happens before the adapter copies the list, so the initial order on screen is the
    // sorted order.
    sortForDisplay(mSourceItems);

    // 列表
    mListView = findViewById(R.id.listView);
    adapter = new SingleSelectAdapter(mSourceItems);
    mListView.setAdapter(adapter);

    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position refers to the filtered list, so the tapped item is correct while a search
        // is active.
        T item = adapter.getItem(position);
        if (item == null) return;
        if (!allowItemClick(item)) return;

        // The previous id is captured before it is overwritten. On the first pick, for example,
        // the callback receives "" and the new id.
        String prev = selectedId;
        selectedId = safe(getItemId(item));
        adapter.setSelectedId(selectedId);
        // The refresh redraws every row, so the previously checked radio is cleared.
        adapter.notifyDataSetChanged();

        onItemSelected(item, prev, selectedId);
      }
    });

    searchEditText.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

      @Override public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(s)) {
          clearSearch.setVisibility(View.GONE);
          // ✅ 恢复显示左侧搜索图标
          searchEditText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(BaseSearchSingleSelectActivity.this, R.drawable.search_icon), null, null, null);
          searchEditText.setCompoundDrawablePadding(10);
        } else {
          clearSearch.setVisibility(View.VISIBLE);
          // ✅ 隐藏左侧搜索图标
          searchEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        // Filter does its matching on a worker thread and publishes on the UI thread, so
        // getItemDisplayName and sortForDisplay may run off the main thread.
        adapter.getFilter().filter(s);
      }
    });
  }

  /** 下一步按钮初始是否可点击 */
  public boolean isNextEnabledInitially() { return true; }

  public void setNextEnabled(boolean enabled) {
    if (mBtnNext != null) mBtnNext.setEnabled(enabled);
  }

  /**
   * Call this after setSelectedId so the radios are redrawn.
   */
  public void notifySelectionChanged() {
    if (adapter != null) adapter.notifyDataSetChanged();
  }

  // ---------- 适配器 ----------
  public class SingleSelectAdapter extends BaseAdapter implements Filterable {
    private final List<T> source;   // 全量
    /**
     * The subset currently displayed. It starts as the whole source and is replaced whenever a
     * filter result is published.
     */
    private final List<T> shown = new ArrayList<>();
    private final LayoutInflater inflater = LayoutInflater.from(BaseSearchSingleSelectActivity.this);
    private String selected = "";

    public SingleSelectAdapter(List<T> src) {
      // A null list is replaced by an empty one.
      this.source = (src == null ? new ArrayList<>() : src);
      shown.addAll(source);
      this.selected = getSelectedId();
    }

    @Override public int getCount() { return shown.size(); }

    @Override public T getItem(int position) {
      return (position >= 0 && position < shown.size()) ? shown.get(position) : null;
    }


    /**
     * Returns the row position, not the item's id. The item id comes from the outer getItemId(T),
     * which is why the row code qualifies that call with the outer class.
     */
    @Override public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      ItemViewHolder holder;
      if (convertView == null) {
        // Inflated only when no recycled row is available, with its child views cached in the tag
        // so reused rows skip findViewById.
        convertView = inflater.inflate(R.layout.item_select_region, parent, false);
        holder = new ItemViewHolder();
        holder.nameText = convertView.findViewById(R.id.id_name);
        holder.selectRadio = convertView.findViewById(R.id.id_select);
        convertView.setTag(holder);
      } else {
        holder = (ItemViewHolder) convertView.getTag();
      }

      T item = shown.get(position);
      CharSequence display = getItemDisplayName(item);
      holder.nameText.setText(display == null ? "" : display);

      String id = safe(BaseSearchSingleSelectActivity.this.getItemId(item));
      // An empty selection never matches, so no row is checked when nothing is selected.
      holder.selectRadio.setChecked(!TextUtils.isEmpty(selected) && selected.equals(id));

      return convertView;
    }

    private Filter filter;

    @Override
    public Filter getFilter() {
      // Created once and reused, so successive keystrokes go through the same Filter instance.
      if (filter != null) return filter;
      filter = new Filter() {
        @Override
        public FilterResults performFiltering(CharSequence constraint) {
          FilterResults results = new FilterResults();
          // An empty query returns a copy of the whole source in its existing order, which is
          // already sorted from onCreate.
          if (constraint == null || constraint.length() == 0) {
            results.values = new ArrayList<T>(source);
            results.count = source.size();
            return results;
          }
          // For example, the query "Cô" becomes "co", which matches "Côte d'Ivoire" because its
          // normalized form "cote d'ivoire" contains "co".
          String q = removeAccents(constraint.toString()).toLowerCase();
          ArrayList<T> filtered = new ArrayList<>();
          for (T it : source) {
            CharSequence name = getItemDisplayName(it);
            String n = (name == null ? null : name.toString());
            // An item with a null display name never matches a non-empty query, but it is still
            // listed when the query is empty.
            if (n == null) continue;
            String normName = removeAccents(n).toLowerCase();
            if (normName.contains(q)) {
              filtered.add(it);
            }
          }
          // 允许子类二次排序
          sortForDisplay(filtered);
          results.values = filtered;
          results.count = filtered.size();
          return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
          shown.clear();
          if (results != null && results.values != null) {
            // The unchecked cast holds because performFiltering always stores an ArrayList of T.
            shown.addAll((List<T>) results.values);
          }
          // 统一 no-result 显示
          View noResult = getOuterActivity().viewNoResult;
          if (noResult != null) {
            noResult.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
          }
          notifyDataSetChanged();
        }
      };
      return filter;
    }

    /** 供 Activity 设置选中 id */
    public void setSelectedId(String id) { this.selected = safe(id); }

    final BaseSearchSingleSelectActivity getOuterActivity() {
      return BaseSearchSingleSelectActivity.this;
    }

    public class ItemViewHolder {
      public TextView nameText;
      public RadioButton selectRadio;
    }
  }

  /**
   * Null until onCreate, which is why setSelectedId and notifySelectionChanged check it.
   */
  protected SingleSelectAdapter adapter;
}
