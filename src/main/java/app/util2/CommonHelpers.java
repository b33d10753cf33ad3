/*
 * A set of stateless static helpers: text built onto caller-supplied or fresh StringBuilders,
 * small HashMaps of request parameters, themed colours, ripple and corner backgrounds applied to
 * Android views through ViewUtils and DrawableCreator builders, Koin registration and lookup, and
 * reads of the signed-in account from GlobalApp. The class declares no fields, so calls share no
 * state beyond their arguments and GlobalApp.getCurrentAccount(). The account helpers fetch the
 * account on each call and wrap it in Objects.requireNonNull, so they must run only while someone
 * is signed in or they throw NullPointerException. Helpers that take a StringBuilder append to it
 * in place, so repeated calls on one builder accumulate text.
 */
package app.util2;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.commonlibrary.widget.iconview.IconView;
import com.pelnerex.vepor.GlobalApp;
import com.pelnerex.vepor.mvp.bean.Account;
import com.pelnerex.vepor.mvp.bean.CardButtonInfo;
import com.pelnerex.vepor.mvp.bean.CommonEntities;
import com.pelnerex.vepor.mvp.bean.User;
import com.pelnerex.vepor.mvp.bean.entity.SearchCompositeResult;
import com.pelnerex.vepor.mvp.bean.message.ChatMessage;
import com.pelnerex.vepor.net.response.cardlist.Card;
import com.pelnerex.vepor.net.response.message.DirectMessage;
import com.pelnerex.vepor.service.UnreadService;
import com.pelnerex.vepor.ui.activity.ProfileActivity;
import com.pelnerex.vepor.view.VerticalRecyclerView;
import com.noober.background.drawable.DrawableCreator;

import app.network.converter.RequestParamsBuilder;
import com.gyf.immersionbar.BarParams;
import com.gyf.immersionbar.ImmersionBar;
import app.util.ViewUtils;
import com.hitomi.tilibrary.transfer.Transferee;

import io.objectbox.Property;
import io.objectbox.query.QueryBuilder;
import io.objectbox.relation.ToOne;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.instance.SingleInstanceFactory;
import org.koin.core.scope.Scope;

import kotlin.jvm.internal.Reflection;
import org.koin.core.module.Module;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.qualifier.Qualifier;
import kotlin.jvm.functions.Function0;

/**
 * Only static methods are declared, so callers use it without an instance.
 */
public class CommonHelpers {

    /**
     * Only configures the bar: the status-bar colour plus the auto dark-mode flags and alpha, with
     * the same isDark and level applied to both the status bar and the navigation bar; nothing
     * here calls init on the ImmersionBar.
     */
    public static void applyStyle(Toolbar t, String tagName, Toolbar t2, int color, ImmersionBar statusBar, boolean isDark, float level) {
        statusBar.statusBarColorInt(ViewUtils.getAttrColor(t2, color));
        // getBarParams hands back the bar's parameter object, so the field writes below change the
        // bar's settings directly.
        BarParams insets = statusBar.getBarParams();
        insets.autoStatusBarDarkModeEnable = isDark;
        insets.autoStatusBarDarkModeAlpha = level;
        insets.autoNavigationBarDarkModeEnable = isDark;
        insets.autoNavigationBarDarkModeAlpha = level;
    }

    /**
     * Returns the builder's whole content, not just the new part, and leaves the builder extended;
     * a builder holding "id=" with 5 and ";" returns "id=5;".
     */
    public static String concatInt(StringBuilder sb, int value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    /**
     * Same pattern for a long, e.g. "t=" with 1500 and "ms" gives "t=1500ms".
     */
    public static String concatLong(StringBuilder sb, long value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    /**
     * A null prefix or value is appended as the text "null", as StringBuilder does for null
     * strings.
     */
    public static String concatStrings(StringBuilder sb, String prefix, String value) {
        sb.append(prefix);
        sb.append(value);
        return sb.toString();
    }

    /**
     * The list goes in through its toString, e.g. a list of 1 and 2 with suffix "." gives "[1,
     * 2].", and a null list adds "null".
     */
    public static String concatList(StringBuilder builder,
                                    List list,
                                    String suffix) {
        builder.append(list);
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * The boolean is written as "true" or "false".
     */
    public static String concatBoolean(StringBuilder sb, boolean b, String s) {
        sb.append(b);
        sb.append(s);
        return sb.toString();
    }

    public static StringBuilder charToBuilder(char c) {
        return new StringBuilder().append(c);
    }

    /**
     * Each call starts a new builder, so stringToBuilder(null) yields a builder holding "null".
     */
    public static StringBuilder stringToBuilder(String s) {
        return new StringBuilder().append(s);
    }

    /**
     * buildIntString("page ", 3, "/") produces "page 3/".
     */
    public static StringBuilder buildIntString(String prefix, int value, String suffix) {
        return new StringBuilder().append(prefix).append(value).append(suffix);
    }

    /**
     * Explicit intent aimed at clazz, carrying exactly one string extra under extraKey.
     */
    public static Intent createExtraIntent(Context ctx, Class<?> clazz, String extraKey, String extraValue) {
        Intent intent = new Intent(ctx, clazz);
        intent.putExtra(extraKey, extraValue);
        return intent;
    }

    /**
     * Pieces are appended in argument order, so ("(", 2, ",", 5, ")") gives "(2,5)".
     */
    public static StringBuilder buildMixedString(String s, int i, String s1, int i2, String s2) {
        return new StringBuilder().append(s).append(i).append(s1).append(i2).append(s2);
    }

    public static StringBuilder concatTwo(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }

    public static StringBuilder concatThree(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }

    /**
     * kotlin.ResultKt.throwOnFailure rethrows the exception held in dummy when it is a failed
     * kotlin.Result value; otherwise a new empty mutable list is returned.
     */
    public static ArrayList newList(Object dummy) {
        kotlin.ResultKt.throwOnFailure(dummy);
        return new ArrayList<>();
    }

    /**
     * The map is created empty here and filled only by builder.addCommonParams, so its entries are
     * whatever that method puts.
     */
    public static HashMap<String, String> collectMap(RequestParamsBuilder builder) {
        HashMap<String, String> result = new HashMap<>();
        builder.addCommonParams(result);
        return result;
    }

    /**
     * Single-entry map; HashMap also accepts a null key or value here.
     */
    public static HashMap<String, String> newPairMap(String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    public static HashMap newPairMapAlt(String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /**
     * The map ends up with one entry, key2 to value: ("a", "msg", "uid", "7") gives {uid=7}.
     */
    public static HashMap<String, String> newCheckedMap(String key, String nullMessage, String key2, String value) {
        HashMap<String, String> result = new HashMap<>();
        result.put(key2, value);
        return result;
    }

    /** The same as newCheckedMap: a map whose single entry is key2 to value. */
    public static HashMap<String, String> newParamMap(String key, String nullMessage, String key2, String value) {
        return newCheckedMap(key, nullMessage, key2, value);
    }

    /**
     * Builds the same single key2 to value entry as newCheckedMap but returns a raw HashMap.
     */
    public static HashMap newCheckedMapCopy(String key, String nullMessage, String key2, String value) {
        HashMap<String, String> result = new HashMap<>();
        result.put(key2, value);
        return result;
    }

    /**
     * Wraps def in a SingleInstanceFactory, which keeps one shared instance, stores it in module
     * under mapping with the boolean passed straight to saveMapping, and returns the factory to
     * the caller.
     */
    public static SingleInstanceFactory registerSingleFactory(
            BeanDefinition def,
            Module module,
            String mapping,
            boolean createdAtStart
    ) {
        SingleInstanceFactory factory = new SingleInstanceFactory<>(def);
        module.saveMapping(mapping, factory, createdAtStart);
        return factory;
    }

    /**
     * Colours tv first, then returns the holder's view for viewId, which need not be tv.
     */
    public static View setTextColorAndGetView(AppCompatTextView tv, int colorId, BaseViewHolder holder, int viewId) {
        tv.setTextColor(ViewUtils.getAttrColor(tv, colorId));
        return holder.getView(viewId);
    }

    /**
     * The radius is run through ViewUtils.dpToPx before it reaches the builder; the builder's
     * other settings are kept, and build creates the drawable set as the layout background.
     */
    public static void setCornerRadius(
            float radiusDp,
            DrawableCreator.Builder builder,
            LinearLayoutCompat layout
    ) {
        Drawable drawable = builder.setCornersRadius(ViewUtils.dpToPx(radiusDp)).build();
        layout.setBackground(drawable);
    }

    /**
     * Arguments come as value and key interleaved; each int is boxed to Integer, and if two keys
     * are equal the later put wins, so ("a", 1) then ("a", 4) leaves a=4.
     */
    public static void putIntEntries(int value1, HashMap map, String key1, int value2,
                                     String key2, int value3, String key3, int value4, String key4) {
        map.put(key1, value1);
        map.put(key2, value2);
        map.put(key3, value3);
        map.put(key4, value4);
    }

    public static void addColorToList(TypedArray ta, int index, int colorId, ArrayList list) {
        // TypedArray.getColor returns colorId itself when index holds no value, so that argument
        // acts as a literal fallback colour.
        list.add(Integer.valueOf(ta.getColor(index, colorId)));
    }
    public static void setTextFromRes(AppCompatTextView textView, String s2, int i) {
        // The text is the string ViewUtils.getString returns for i.
        textView.setText(ViewUtils.getString(i));
    }
    public static void setTextColorFrom(
            AppCompatTextView recipientTv,
            String s2,
            AppCompatTextView sourceTv,
            int color,
            AppCompatTextView targetTv
    ) {
        // The colour is resolved against sourceTv but applied to targetTv, so the two may be
        // different views.
        targetTv.setTextColor(ViewUtils.getAttrColor(sourceTv, color));
    }

    public static void setRippleBackground(LinearLayoutCompat container, int layoutId,
                                           DrawableCreator.Builder builder, boolean paramT) {
        // paramT goes to setRipple as its boolean, and the colour comes from getAttrColor with
        // layoutId as the id, resolved against the same container that receives the background.
        Drawable rippleDrawable = builder.setRipple(paramT, ViewUtils.getAttrColor(container, layoutId)).build();
        container.setBackground(rippleDrawable);
    }

    public static float lerp(
            float t,
            float minVal,
            float range,
            float offset
    ) {
        // Affine map, not a clamped interpolation: t=0.75, minVal=0.5, range=4, offset=10 gives
        // 0.25*4+10=11, and values of t outside any bounds pass straight through.
        return (t - minVal) * range + offset;
    }

    public static void setRippleBackgroundChecked(LinearLayoutCompat container, String s2,
                                                   LinearLayoutCompat layout, int colorId,
                                                   DrawableCreator.Builder builder, boolean paramT,
                                                   LinearLayoutCompat targetLayout) {
        // Colour resolved from layout, ripple background placed on targetLayout.
        Drawable rippleDrawable = builder.setRipple(paramT, ViewUtils.getAttrColor(layout, colorId)).build();
        targetLayout.setBackground(rippleDrawable);
    }

    public static int hashCombine(String str, int seed, int multiplier) {
        // "a" has hashCode 97, so ("a", 1, 31) gives 98*31=3038; int arithmetic wraps on overflow
        // and a null str throws NullPointerException.
        return (str.hashCode() + seed) * multiplier;
    }
    public static void setToolbarBackground(Toolbar toolbarRef, String s2,
                                              Toolbar toolbar, int color, Toolbar toolbarTarget) {
        // Reads the colour through toolbar and paints toolbarTarget's background.
        toolbarTarget.setBackgroundColor(ViewUtils.getAttrColor(toolbar, color));
    }

    public static RecyclerView.ItemAnimator requireItemAnimator(RecyclerView recyclerView,
                                                                String targetName,
                                                                String errorMessage) {
        // getItemAnimator returns null once animations are switched off with
        // setItemAnimator(null); then this throws NullPointerException carrying errorMessage.
        return Objects.requireNonNull(recyclerView.getItemAnimator(), errorMessage);
    }
    public static RecyclerView.ItemAnimator requireVerticalItemAnimator(VerticalRecyclerView recyclerView,
                                                                           String targetName,
                                                                           String errorMessage) {
        // Same check as requireItemAnimator for a VerticalRecyclerView.
        return Objects.requireNonNull(recyclerView.getItemAnimator(), errorMessage);
    }

    public static void setSwipeBackground(SwipeRefreshLayout layout, String s2, SwipeRefreshLayout swipeLayout, int color, SwipeRefreshLayout target) {
        // Colour resolved through swipeLayout, set as target's background.
        target.setBackgroundColor(ViewUtils.getAttrColor(swipeLayout, color));
    }

    public static Transferee createCheckedView(Context context, String tag) {
        // The Transferee from getDefault is returned with no further setup.
        Transferee view = Transferee.getDefault(context);
        return view;
    }

    public static View setBackgroundAndGetView(
            AppCompatTextView first,
            String tag,
            AppCompatTextView second,
            int colorRes,
            AppCompatTextView target,
            ProfileActivity activity,
            int resourceId
    ) {
        // Background colour is resolved through second and applied to target; findViewById on the
        // activity then returns null when resourceId is not in its layout.
        target.setBackgroundColor(ViewUtils.getAttrColor(second, colorRes));
        return activity.findViewById(resourceId);
    }

    public static DrawableCreator.Builder newDrawableBuilder(AppCompatTextView textView, String message) {
        // Returns a new, unconfigured builder on every call, so settings never carry over between
        // views.
        return new DrawableCreator.Builder();
    }
    public static void setIconText(IconView iconView, String s2, int i) {
        // Icon text comes from ViewUtils.getString(i).
        iconView.setText(ViewUtils.getString(i));
    }

    public static DrawableCreator.Builder newLayoutDrawableBuilder(LinearLayoutCompat container, String s2) {
        return new DrawableCreator.Builder();
    }
    public static void setIconTextColor(IconView iconView, String s2, IconView sourceIcon, int color, IconView targetIcon) {
        // Colour taken through sourceIcon, applied as targetIcon's text colour.
        targetIcon.setTextColor(ViewUtils.getAttrColor(sourceIcon, color));
    }

    public static DrawableCreator.Builder newIconDrawableBuilder(IconView iconView, String s2) {
        return new DrawableCreator.Builder();
    }

    public static void setIconRipple(IconView iconView, String s2, IconView sourceIcon, int color,
                                      DrawableCreator.Builder builder, boolean paramT, IconView targetIcon) {
        // Ripple colour resolved through sourceIcon; the built drawable becomes targetIcon's
        // background.
        Drawable rippleDrawable = builder.setRipple(paramT, ViewUtils.getAttrColor(sourceIcon, color)).build();
        targetIcon.setBackground(rippleDrawable);
    }

    // Points the given relation at the direct message's sender and hands back the chat message's other relation.
    public static ToOne relinkMessage(DirectMessage message, ToOne relation, ChatMessage chatMessage) {
        relation.setTarget(message.getSender());
        // The field itself is returned, so setting a target on the result changes chatMessage's
        // recipient.
        return chatMessage.recipient;
    }

    /** The uid of the signed-in account as a number; throws when nobody is signed in. */
    public static long currentUid() {
        // Long.parseLong throws NumberFormatException for a uid that is not a decimal number;
        // "1024" gives 1024.
        return Long.parseLong(GlobalApp.getCurrentAccount().getUid());
    }

    /**
     * Adds an equality condition to queryBuilder in place, matching userProperty to the local
     * User's id; it throws NullPointerException when there is no account or the account has no
     * user.
     */
    public static void filterByCurrentUser(QueryBuilder queryBuilder, Property userProperty) {
        Account currentAccount = Objects.requireNonNull(GlobalApp.getCurrentAccount());
        User currentUser = Objects.requireNonNull(currentAccount.getUser());
        queryBuilder.equal(userProperty, currentUser.getId());
    }

    public static Object getCardButton(SearchCompositeResult result, int index) {
        Card card = Objects.requireNonNull(result.getCard());
        List<CardButtonInfo> buttons = Objects.requireNonNull(card.getButtons());
        // An index outside the button list throws IndexOutOfBoundsException; a null card or button
        // list throws NullPointerException first.
        return buttons.get(index);
    }

    public static void logDebug(String tag, int index, String message) {
        // message is used as the log tag and tag+index as the text: ("item", 3, "Adapter") logs
        // "item3" under tag "Adapter".
        Log.d(message, tag + index);
    }

    public static Object resolveWithParamsFactory(
            Scope scope,
            String paramName,
            ParametersHolder qualifier,
            String typeParamName,
            Class<?> type,
            int typeArgIndex
    ) {
        // Takes the parameter at typeArgIndex from the holder, typed by type converted to a Kotlin
        // class.
        return qualifier.elementAt(typeArgIndex, Reflection.getOrCreateKotlinClass(type));
    }

    public static void logWarning(String tag, int index, String message) {
        // Same argument swap as logDebug, at warning level.
        Log.w(message, tag + index);
    }

    public static Object resolveWithDefinition(
            Scope scope,
            String s2,
            ParametersHolder a2,
            String s3,
            Class<?> clazz,
            Qualifier definition,
            Function0 block
    ) {
        // Resolves clazz from scope under the given qualifier, with block passed on as the
        // parameter source for that lookup.
        return scope.get(Reflection.getOrCreateKotlinClass(clazz), definition, block);
    }

    public static void logWarningMessage(String message1, String message2, String tag) {
        // Joins the two messages and logs them under tag.
        Log.w(tag, message1 + message2);
    }

    public static long getAccountId() {
        Account account = Objects.requireNonNull(GlobalApp.getCurrentAccount());
        // Unlike currentUid, a null uid fails here with NullPointerException rather than the
        // NumberFormatException Long.parseLong throws for null.
        return Long.parseLong(Objects.requireNonNull(account.getUid()));
    }

    /**
     * Returns nothing; (3, "x", 4, "px") adds "3x4px" to the builder.
     */
    public static void appendFour(StringBuilder sb, int i, String str1, int i2, String str2) {
        sb.append(i);
        sb.append(str1);
        sb.append(i2);
        sb.append(str2);
    }

    public static String appendExceptionLabel(RecyclerView recyclerView, StringBuilder builder) {
        // Adds " <view>, adapter:<adapter>, layout:<manager>" using each object's toString; a
        // missing adapter or layout manager prints "null".
        builder.append(" ").append(recyclerView).append(", adapter:").append(recyclerView.getAdapter()).append(", layout:").append(recyclerView.getLayoutManager());
        return builder.toString();
    }

    public static void appendWithChar(StringBuilder builder, String s1, char c1, String s2) {
        // ("a", '=', "b") appends "a=b".
        builder.append(s1);
        builder.append(c1);
        builder.append(s2);
    }

    public static String appendSimpleNames(Class<?> clazz, StringBuilder builder, String separator, String message) {
        // The simple name is written on both sides of separator: String.class with "." and "!"
        // gives "String.String!"; anonymous classes have an empty simple name.
        builder.append(clazz.getSimpleName());
        builder.append(separator);
        builder.append(clazz.getSimpleName());
        builder.append(message);
        return builder.toString();
    }

    public static void appendAndLogWarning(StringBuilder builder, String part, String tag) {
        builder.append(part);
        // Logs the builder's full content, including anything appended before part.
        Log.w(tag, builder.toString());
    }

    public static String concatStringInt(String s, int i) {
        // Java string concatenation, so a null s becomes "null", e.g. ("page", 2) gives "page2".
        return s + i;
    }

    public static View setTextColorAndGetActivityView(AppCompatTextView first, String tag, AppCompatTextView second, int colorRes, AppCompatTextView target, ProfileActivity activity, int viewRes) {
        // Text colour resolved via second and applied to target, then the activity's view for
        // viewRes is returned, which is null if absent.
        target.setTextColor(ViewUtils.getAttrColor(second, colorRes));
        return activity.findViewById(viewRes);
    }

    public static String concatMixed3(String s1, int i, String s2) {
        // ("x", 3, "px") gives "x3px".
        return s1 + i + s2;
    }

    public static void appendThree(StringBuilder builder, String s1, String s2, String s3) {
        builder.append(s1);
        builder.append(s2);
        builder.append(s3);
    }

    public static String concatFour(String s1, int i, String s2, int i2) {
        // ("w", 3, "h", 4) gives "w3h4".
        return s1 + i + s2 + i2;
    }

    public static void appendFourStrings(StringBuilder builder, String s1, String s2, String s3, String s4) {
        // Appends the four strings in order; the builder is mutated and nothing is returned.
        builder.append(s1);
        builder.append(s2);
        builder.append(s3);
        builder.append(s4);
    }

    public static String concatStringLong(
            String prefix,
            long value
    ) {
        // ("id", 42L) gives "id42".
        return prefix + value;
    }

    public static void appendAndPut(
            StringBuilder builder,
            String str,
            Map map,
            String key
    ) {
        builder.append(str);
        // The map holds a snapshot String of the builder at this moment, so later appends to
        // builder do not change the stored value.
        map.put(key, builder.toString());
    }

    public static String concatLongSuffix(
            String prefix,
            long value,
            String suffix
    ) {
        // ("t=", 10L, "ms") gives "t=10ms".
        return prefix + value + suffix;
    }

    public static void putAccountFields(HashMap map, String key1, String separator, String key2) {
        // The account is fetched anew before each put; key1 gets the token, separator the auth
        // type and key2 the client id, which alone may be null. A null auth type throws after the
        // token entry is already in the map.
        Account account = Objects.requireNonNull(GlobalApp.getCurrentAccount());
        map.put(key1, Objects.requireNonNull(account.getToken()));
        Account account2 = Objects.requireNonNull(GlobalApp.getCurrentAccount());
        map.put(separator, Objects.requireNonNull(account2.getAuthType()));
        Account account3 = Objects.requireNonNull(GlobalApp.getCurrentAccount());
        map.put(key2, account3.getClientId());
    }

    public static String concatUri(String s, Uri uri) {
        // A null uri is concatenated as "null".
        return s + uri;
    }

    public static void putAccountFieldsCopy(HashMap map, String prefKey, String authType, String clientId) {
        // Fills the same three entries as putAccountFields: prefKey to the token, authType to the
        // auth type and clientId to the client id, with the same null rules and the same partial
        // fill if a later lookup throws.
        Account account = Objects.requireNonNull(GlobalApp.getCurrentAccount());
        map.put(prefKey, Objects.requireNonNull(account.getToken()));

        Account account2 = Objects.requireNonNull(GlobalApp.getCurrentAccount());
        map.put(authType, Objects.requireNonNull(account2.getAuthType()));

        Account account3 = Objects.requireNonNull(GlobalApp.getCurrentAccount());
        map.put(clientId, account3.getClientId());
    }

    public static String concatFragment(
            String prefix,
            Fragment fragment,
            String suffix
    ) {
        // The fragment is inserted through its toString.
        return prefix + fragment + suffix;
    }

    public static boolean isEntitiesEmpty(CommonEntities entities, String s) {
        // getItems must be non-null, or this throws NullPointerException.
        return entities.getItems().isEmpty();
    }

    public static String concatTwoStrings(String s1, String s2) {
        return s1 + s2;
    }

    public static boolean equalsIntString(String actual, String tag, int expectedInt, String expectedStr) {
        // Compares expectedStr with the decimal form of expectedInt: 7 and "7" match, 7 and "07"
        // do not.
        return Objects.equals(expectedStr, String.valueOf(expectedInt));
    }

    public static long getAccountUserId() {
        Account account = Objects.requireNonNull(GlobalApp.getCurrentAccount());
        User user = Objects.requireNonNull(account.getUser());
        // Throws NullPointerException when there is no account or the account has no user.
        return user.getId();
    }

    public static View setRippleAndGetView(
            LinearLayoutCompat layout,
            int colorRes,
            DrawableCreator.Builder drawableBuilder,
            boolean shouldRipple,
            BaseViewHolder holder,
            int viewId
    ) {
        // The ripple colour is resolved against the layout that also receives the background, and
        // the holder's view for viewId is returned afterwards.
        Drawable drawable = drawableBuilder.setRipple(shouldRipple, ViewUtils.getAttrColor(layout, colorRes)).build();
        layout.setBackground(drawable);
        return holder.getView(viewId);
    }

    public static String concatThreeStrings(String first, String second, String third) {
        // ("a", "b", "c") gives "abc"; null parts become "null".
        return first + second + third;
    }

    public static NotificationManagerCompat buildNotificationManager(Resources resources, int resourceId, Object[] args, NotificationCompat.Builder builder, UnreadService context) {
        // The title is the string resource formatted with args; the notification is not posted
        // here, only the manager for context is returned for the caller to post with.
        builder.setContentTitle(resources.getString(resourceId, args));
        return NotificationManagerCompat.from(context);
    }

    public static String concatType(String prefix, Type type) {
        // The Type is inserted through its toString.
        return prefix + type;
    }

    /**
     * Runs block when the current account follows the developer; otherwise asks, under title (the
     * usual pro-feature title when null), to follow first. context must be a FragmentActivity.
     */
    public static void runWithFeatureCheck(kotlinx.coroutines.CoroutineScope scope, Context context,
                                           app.user.UserRepository userRepository,
                                           app.account.data.AccountRepository accountRepository,
                                           String title, kotlin.jvm.functions.Function0<kotlin.Unit> block) {
        // The cast runs before anything else, so a context that is not a FragmentActivity throws
        // ClassCastException and block never runs.
        ViewUtils.runAsProUser(scope, (androidx.fragment.app.FragmentActivity) context, userRepository,
                accountRepository, title, block);
    }
}
