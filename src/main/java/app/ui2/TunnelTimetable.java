/*
 * Responds to touches on a timetable list. When the finger lifts over a row, it builds a header
 * label from the row's start time, the next row's start time and a title, animates that label in,
 * and fills a text view with the text of two entries from a string resource. Times come from the
 * list adapter's item strings. The shown text comes from resource entries whose first
 * space-separated token sorts at or after "01". Static fields carry state between touches: the
 * last label shown, which starts the next animation, and the slot indices used to highlight and
 * scroll to a slot label. parseTime and formatTime convert between "HH:mm" text and UTC
 * milliseconds, and sneakyThrow lets parseTime rethrow its checked exception unchecked.
 */
package app.ui2;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.obraren.R;
import com.obraren.TunnidActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Every member is static, so the slot indices and labels persist across touches and are shared by
 * every caller; within this class only handleTouch assigns any of them.
 */
public final class TunnelTimetable
{

    /**
     * currentSlot and selectedSlot are both set to lastSlot on each finger lift. selectedSlot
     * picks the label whose following arrow is colored, and currentSlot picks the label to scroll
     * to. Both index AppUtils.slotLabels, so they must stay within that array's bounds.
     */
    public static int currentSlot;
    public static int selectedSlot;
    /**
     * currentDay is compared as a string with AppUtils.today() to choose between baseSlot and
     * lastSlot. The comparison is lexicographic, so its order only follows the calendar if both
     * use the same fixed-width format.
     */
    public static String currentDay="";
    /**
     * previousSpan is the starting text of the label animation: it begins empty and then holds the last label shown.
     */
    public static SpannableString previousSpan=new SpannableString( "" );
    /**
     * currentSpan holds the header label built on the latest finger lift and is assigned to
     * previousSpan once its animation has been started.
     */
    public static SpannableString currentSpan=new SpannableString( "" );
    public static int slotCounter=0;
    /**
     * Reads an "HH:mm" string as a time on the epoch day in UTC, so the result is just
     * milliseconds since midnight: "01:30" gives 5,400,000.
     */
    public static long parseTime(String time) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
            // Fixing UTC keeps the value free of the device's zone offset and daylight rules, so
            // formatTime(parseTime(s)) gives back s for well-formed input.
            format.setTimeZone(TimeZone.getTimeZone("UTC")); 
            return format.parse(time).getTime(); 
        } catch (ParseException e) {
            // ParseException is checked; sneakyThrow rethrows it unchanged without a throws
            // clause, and the throw keyword lets the compiler see that this branch ends here.
            throw sneakyThrow(e);
        }
    }

    /**
     * Inverse of parseTime that keeps only the UTC hour and minute, so 5,400,000 gives "01:30",
     * and whole days are dropped: 90,000,000 (25 hours) gives "01:00".
     */
    public static String formatTime(long time) {
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("UTC")); 
        return format.format(date);
    }
    
    
    /**
     * baseSlot is used when currentDay is today or later; otherwise lastSlot keeps its earlier
     * value. Either way the result then seeds currentSlot and selectedSlot.
     */
    public static int baseSlot =0;
    public static int lastSlot=0;
    /**
     * Works only through the activity's static instance, so TunnidActivity.instance must be set
     * and its layout must hold the list, label, text and grid views. Every hit on a row refills
     * the grid; only ACTION_UP also rebuilds the label and the text.
     */
    public static void handleTouch(MotionEvent event) {
        
        TunnidActivity i=TunnidActivity.instance;
        // Views are looked up from the decor view's root, so the search covers the whole window.
        View root=i.getWindow().getDecorView().getRootView();
        

        // Get the clicked item

        ListView lessonList=(ListView)root.findViewById(R.id.listt);
        // hitResult[0] is compared with a MotionEvent action, and hitResult[1] is the list position, where -1
        // means no row was hit.
        Integer[] hitResult= AppUtils.hitTest(lessonList, event);

        int t=hitResult[0];
        int p=hitResult[1];

        // A touch that hits no row changes nothing, the grid included.
        if (p > -1) 
        {
            TextView contentView = (TextView) i.findViewById(R.id.ab160);
            TextView txt=(TextView)root.findViewById(R.id.txtt);
            if(t==MotionEvent.ACTION_UP)
            {
                String item = lessonList.getAdapter().getItem(p).toString();
                // Takes the text from two characters before the first colon up to the first comma,
                // so "08:15, x" gives "08:15". The item needs its colon at index 2 or later and a
                // comma after it, or substring throws.
                String beginTime = item.substring(item.indexOf(":") - 2, item.indexOf(","));

                int nextP= p+1;

                // The next row's start time serves as the end time. Once p + 1 reaches 23 it wraps
                // to row 0, so row 22 ends at row 0's time, and so does p = 23.
                if (nextP>=23) {
                    nextP = 0;
                }
                String nextItem = lessonList.getAdapter().getItem(nextP).toString();
                String endTime = nextItem.substring(nextItem.indexOf(":") - 2, nextItem.indexOf(","));

                String[] arr=i.getResources().getStringArray(R.array.elundid_1_array);
                List<String> rx = new ArrayList<>();
                for(String x:arr)
                {
                    int ir=x.indexOf(" ");
                    // The substring keeps the first token with its trailing space, so "01 x" gives
                    // "01 ", which sorts after "01" and is kept, while "00 x" gives "00 " and is
                    // dropped. An entry without a space gives an empty prefix, which sorts before
                    // "01", so every kept entry has a space for the indexOf(" ") calls below.
                    boolean ic=x.substring(0,ir+1).compareTo("01")>=0;
                    if(ic)
                    {
                        rx.add(x);
                    }
                }

                AppUtils.syncWithList(txt, lessonList);

                String str="";
                // Pairs row p with rx entries k and k + 1, where k = (p + 1) / 2 in integer
                // division and both wrap at 12. For example, p = 5 gives entries 3 and 4, p = 21
                // and 22 give 11 and 0, and p = 23 gives 0 and 1. Rows 19 to 22 read entry 11, so
                // rx needs at least twelve entries for them. Any p above 23 falls to default and
                // shows entry 0 alone.
                switch(p) 
                {
                    case 0:{
                        // The prefix always occurs first at index 0 of its own entry, so firstTextStart is
                        // the prefix length plus one, which is the start of the text after the
                        // first space. For example, "03 Math x" gives a prefix of "03", so firstTextStart =
                        // 3 and str1 = "Math x".
                        int firstTextStart=rx.get(0).indexOf(rx.get(0).substring(0,rx.get(0).indexOf(" ")))+ rx.get(0).substring(0, rx.get(0).indexOf(" ")).length()+1;
                        // str1 runs from after the first space to the end of the entry, so it
                        // keeps every later token, and the two texts are joined with a blank line
                        // between them.
                        String str1=rx.get(0).substring(firstTextStart, rx.get(0).length());
                        int   secondTextStart=rx.get(1).indexOf(rx.get(1).substring(0,rx.get(1).indexOf(" ")))+ rx.get(1).substring(0, rx.get(1).indexOf(" ")).length()+1;
                        String str2=rx.get(1).substring(secondTextStart, rx.get(1).length());
                        str=str1+'\n'+'\n'+str2;}
                        break;
                    case 1:{
                        int firstTextStart=rx.get(1).indexOf(rx.get(1).substring(0,rx.get(1).indexOf(" ")))+ rx.get(1).substring(0, rx.get(1).indexOf(" ")).length()+1;
                        String str1=rx.get(1).substring(firstTextStart, rx.get(1).length());
                        int   secondTextStart=rx.get(2).indexOf(rx.get(2).substring(0,rx.get(2).indexOf(" ")))+ rx.get(2).substring(0, rx.get(2).indexOf(" ")).length()+1;
                        String str2=rx.get(2).substring(secondTextStart, rx.get(2).length());
                        str=str1+'\n'+'\n'+str2;}
                        break;
                    case 2:{
                        int firstTextStart=rx.get(1).indexOf(rx.get(1).substring(0,rx.get(1).indexOf(" ")))+ rx.get(1).substring(0, rx.get(1).indexOf(" ")).length()+1;
                        String str1=rx.get(1).substring(firstTextStart, rx.get(1).length());
                        int   secondTextStart=rx.get(2).indexOf(rx.get(2).substring(0,rx.get(2).indexOf(" ")))+ rx.get(2).substring(0, rx.get(2).indexOf(" ")).length()+1;
                        String str2=rx.get(2).substring(secondTextStart, rx.get(2).length());
                        str=str1+'\n'+'\n'+str2; }
                        break;
                    case 3:{
                        int firstTextStart=rx.get(2).indexOf(rx.get(2).substring(0,rx.get(2).indexOf(" ")))+ rx.get(2).substring(0, rx.get(2).indexOf(" ")).length()+1;
                        String str1=rx.get(2).substring(firstTextStart, rx.get(2).length());
                        int   secondTextStart=rx.get(3).indexOf(rx.get(3).substring(0,rx.get(3).indexOf(" ")))+ rx.get(3).substring(0, rx.get(3).indexOf(" ")).length()+1;
                        String str2=rx.get(3).substring(secondTextStart, rx.get(3).length());
                        str=str1+'\n'+'\n'+str2;}
                        break;
                    case 4:{
                        int firstTextStart=rx.get(2).indexOf(rx.get(2).substring(0,rx.get(2).indexOf(" ")))+ rx.get(2).substring(0, rx.get(2).indexOf(" ")).length()+1;
                        String str1=rx.get(2).substring(firstTextStart, rx.get(2).length());
                        int   secondTextStart=rx.get(3).indexOf(rx.get(3).substring(0,rx.get(3).indexOf(" ")))+ rx.get(3).substring(0, rx.get(3).indexOf(" ")).length()+1;
                        String str2=rx.get(3).substring(secondTextStart, rx.get(3).length());
                        str=str1+'\n'+'\n'+str2; }
                        break;
                    case 5:{
                        int firstTextStart=rx.get(3).indexOf(rx.get(3).substring(0,rx.get(3).indexOf(" ")))+ rx.get(3).substring(0, rx.get(3).indexOf(" ")).length()+1;
                        String str1=rx.get(3).substring(firstTextStart, rx.get(3).length());
                        int   secondTextStart=rx.get(4).indexOf(rx.get(4).substring(0,rx.get(4).indexOf(" ")))+ rx.get(4).substring(0, rx.get(4).indexOf(" ")).length()+1;
                        String str2=rx.get(4).substring(secondTextStart, rx.get(4).length());
                        str=str1+'\n'+'\n'+str2; }
                        break;
                    case 6:{
                        int firstTextStart=rx.get(3).indexOf(rx.get(3).substring(0,rx.get(3).indexOf(" ")))+ rx.get(3).substring(0, rx.get(3).indexOf(" ")).length()+1;
                        String str1=rx.get(3).substring(firstTextStart, rx.get(3).length());
                        int   secondTextStart=rx.get(4).indexOf(rx.get(4).substring(0,rx.get(4).indexOf(" ")))+ rx.get(4).substring(0, rx.get(4).indexOf(" ")).length()+1;
                        String str2=rx.get(4).substring(secondTextStart, rx.get(4).length());

                        str=str1+'\n'+'\n'+str2; }
                        break;
                    case 7:{
                        int firstTextStart=rx.get(4).indexOf(rx.get(4).substring(0,rx.get(4).indexOf(" ")))+ rx.get(4).substring(0, rx.get(4).indexOf(" ")).length()+1;
                        String str1=rx.get(4).substring(firstTextStart, rx.get(4).length());
                        int   secondTextStart=rx.get(5).indexOf(rx.get(5).substring(0,rx.get(5).indexOf(" ")))+ rx.get(5).substring(0, rx.get(5).indexOf(" ")).length()+1;
                        String str2=rx.get(5).substring(secondTextStart, rx.get(5).length());
                        str=str1+'\n'+'\n'+str2; }
                        break;
                    case 8:{
                        int firstTextStart=rx.get(4).indexOf(rx.get(4).substring(0,rx.get(4).indexOf(" ")))+ rx.get(4).substring(0, rx.get(4).indexOf(" ")).length()+1;
                        String str1=rx.get(4).substring(firstTextStart, rx.get(4).length());
                        int   secondTextStart=rx.get(5).indexOf(rx.get(5).substring(0,rx.get(5).indexOf(" ")))+ rx.get(5).substring(0, rx.get(5).indexOf(" ")).length()+1;
                        String str2=rx.get(5).substring(secondTextStart, rx.get(5).length());
                        str=str1+'\n'+'\n'+str2;}
                        break;
                    case 9:{
                        int firstTextStart=rx.get(5).indexOf(rx.get(5).substring(0,rx.get(5).indexOf(" ")))+ rx.get(5).substring(0, rx.get(5).indexOf(" ")).length()+1;
                        String str1=rx.get(5).substring(firstTextStart, rx.get(5).length());
                        int   secondTextStart=rx.get(6).indexOf(rx.get(6).substring(0,rx.get(6).indexOf(" ")))+ rx.get(6).substring(0, rx.get(6).indexOf(" ")).length()+1;
                        String str2=rx.get(6).substring(secondTextStart, rx.get(6).length());
                        str=str1+'\n'+'\n'+str2;}
                        break;
                    case 10:{
                        int firstTextStart=rx.get(5).indexOf(rx.get(5).substring(0,rx.get(5).indexOf(" ")))+ rx.get(5).substring(0, rx.get(5).indexOf(" ")).length()+1;
                        String str1=rx.get(5).substring(firstTextStart, rx.get(5).length());
                        int   secondTextStart=rx.get(6).indexOf(rx.get(6).substring(0,rx.get(6).indexOf(" ")))+ rx.get(6).substring(0, rx.get(6).indexOf(" ")).length()+1;
                        String str2=rx.get(6).substring(secondTextStart, rx.get(6).length());
                        str=str1+'\n'+'\n'+str2;}
                        break;
                    case 11:{
                        int firstTextStart=rx.get(6).indexOf(rx.get(6).substring(0,rx.get(6).indexOf(" ")))+ rx.get(6).substring(0, rx.get(6).indexOf(" ")).length()+1;
                        String str1=rx.get(6).substring(firstTextStart, rx.get(6).length());
                        int   secondTextStart=rx.get(7).indexOf(rx.get(7).substring(0,rx.get(7).indexOf(" ")))+ rx.get(7).substring(0, rx.get(7).indexOf(" ")).length()+1;
                        String str2=rx.get(7).substring(secondTextStart, rx.get(7).length());
                        str=str1+'\n'+'\n'+str2;}
                        break;
                    case 12:{
                        int firstTextStart=rx.get(6).indexOf(rx.get(6).substring(0,rx.get(6).indexOf(" ")))+ rx.get(6).substring(0, rx.get(6).indexOf(" ")).length()+1;
                        String str1=rx.get(6).substring(firstTextStart, rx.get(6).length());
                        int   secondTextStart=rx.get(7).indexOf(rx.get(7).substring(0,rx.get(7).indexOf(" ")))+ rx.get(7).substring(0, rx.get(7).indexOf(" ")).length()+1;
                        String str2=rx.get(7).substring(secondTextStart, rx.get(7).length());
                        str=str1+'\n'+'\n'+str2;}
                        break;
                    case 13:{
                        int firstTextStart=rx.get(7).indexOf(rx.get(7).substring(0,rx.get(7).indexOf(" ")))+ rx.get(7).substring(0, rx.get(7).indexOf(" ")).length()+1;
                        String str1=rx.get(7).substring(firstTextStart, rx.get(7).length());
                        int   secondTextStart=rx.get(8).indexOf(rx.get(8).substring(0,rx.get(8).indexOf(" ")))+ rx.get(8).substring(0, rx.get(8).indexOf(" ")).length()+1;
                        String str2=rx.get(8).substring(secondTextStart, rx.get(8).length());
                        str=str1+'\n'+'\n'+str2;}
                        break;
                    case 14:{
                        int firstTextStart=rx.get(7).indexOf(rx.get(7).substring(0,rx.get(7).indexOf(" ")))+ rx.get(7).substring(0, rx.get(7).indexOf(" ")).length()+1;
                        String str1=rx.get(7).substring(firstTextStart, rx.get(7).length());
                        int   secondTextStart=rx.get(8).indexOf(rx.get(8).substring(0,rx.get(8).indexOf(" ")))+ rx.get(8).substring(0, rx.get(8).indexOf(" ")).length()+1;
                        String str2=rx.get(8).substring(secondTextStart, rx.get(8).length());
                        str=str1+'\n'+'\n'+str2;}
                        break;
                    case 15:{
                        int firstTextStart=rx.get(8).indexOf(rx.get(8).substring(0,rx.get(8).indexOf(" ")))+ rx.get(8).substring(0, rx.get(8).indexOf(" ")).length()+1;
                        String str1=rx.get(8).substring(firstTextStart, rx.get(8).length());
                        int   secondTextStart=rx.get(9).indexOf(rx.get(9).substring(0,rx.get(9).indexOf(" ")))+ rx.get(9).substring(0, rx.get(9).indexOf(" ")).length()+1;
                        String str2=rx.get(9).substring(secondTextStart, rx.get(9).length());
                        str=str1+'\n'+'\n'+str2;}
                        break;
                    case 16:{
                        int firstTextStart=rx.get(8).indexOf(rx.get(8).substring(0,rx.get(8).indexOf(" ")))+ rx.get(8).substring(0, rx.get(8).indexOf(" ")).length()+1;
                        String str1=rx.get(8).substring(firstTextStart, rx.get(8).length());
                        int   secondTextStart=rx.get(9).indexOf(rx.get(9).substring(0,rx.get(9).indexOf(" ")))+ rx.get(9).substring(0, rx.get(9).indexOf(" ")).length()+1;
                        String str2=rx.get(9).substring(secondTextStart, rx.get(9).length());
                        str=str1+'\n'+'\n'+str2; }
                        break;
                    case 17:{
                        int firstTextStart=rx.get(9).indexOf(rx.get(9).substring(0,rx.get(9).indexOf(" ")))+ rx.get(9).substring(0, rx.get(9).indexOf(" ")).length()+1;
                        String str1=rx.get(9).substring(firstTextStart, rx.get(9).length());
                        int   secondTextStart=rx.get(10).indexOf(rx.get(10).substring(0,rx.get(10).indexOf(" ")))+ rx.get(10).substring(0, rx.get(10).indexOf(" ")).length()+1;
                        String str2=rx.get(10).substring(secondTextStart, rx.get(10).length());
                        str=str1+'\n'+'\n'+str2;}
                        break;
                    case 18:{
                        int firstTextStart=rx.get(9).indexOf(rx.get(9).substring(0,rx.get(9).indexOf(" ")))+ rx.get(9).substring(0, rx.get(9).indexOf(" ")).length()+1;
                        String str1=rx.get(9).substring(firstTextStart, rx.get(9).length());
                        int   secondTextStart=rx.get(10).indexOf(rx.get(10).substring(0,rx.get(10).indexOf(" ")))+ rx.get(10).substring(0, rx.get(10).indexOf(" ")).length()+1;
                        String str2=rx.get(10).substring(secondTextStart, rx.get(10).length());
                        str=str1+'\n'+'\n'+str2; }
                        break;
                    case 19:{
                        int firstTextStart=rx.get(10).indexOf(rx.get(10).substring(0,rx.get(10).indexOf(" ")))+ rx.get(10).substring(0, rx.get(10).indexOf(" ")).length()+1;
                        String str1=rx.get(10).substring(firstTextStart, rx.get(10).length());
                        int   secondTextStart=rx.get(11).indexOf(rx.get(11).substring(0,rx.get(11).indexOf(" ")))+ rx.get(11).substring(0, rx.get(11).indexOf(" ")).length()+1;
                        String str2=rx.get(11).substring(secondTextStart, rx.get(11).length());
                        str=str1+'\n'+'\n'+str2; }
                        break;
                    case 20:{
                        int firstTextStart=rx.get(10).indexOf(rx.get(10).substring(0,rx.get(10).indexOf(" ")))+ rx.get(10).substring(0, rx.get(10).indexOf(" ")).length()+1;
                        String str1=rx.get(10).substring(firstTextStart, rx.get(10).length());
                        int   secondTextStart=rx.get(11).indexOf(rx.get(11).substring(0,rx.get(11).indexOf(" ")))+ rx.get(11).substring(0, rx.get(11).indexOf(" ")).length()+1;
                        String str2=rx.get(11).substring(secondTextStart, rx.get(11).length());
                        str=str1+'\n'+'\n'+str2; }
                        break;
                    case 21:{
                        int firstTextStart=rx.get(11).indexOf(rx.get(11).substring(0,rx.get(11).indexOf(" ")))+ rx.get(11).substring(0, rx.get(11).indexOf(" ")).length()+1;
                        String str1=rx.get(11).substring(firstTextStart, rx.get(11).length());
                        // Here the pair wraps around: entry 11 is followed by entry 0.
                        int   secondTextStart=rx.get(0).indexOf(rx.get(0).substring(0,rx.get(0).indexOf(" ")))+ rx.get(0).substring(0, rx.get(0).indexOf(" ")).length()+1;
                        String str2=rx.get(0).substring(secondTextStart, rx.get(0).length());
                        str=str1+'\n'+'\n'+str2; }
                        break;
                    case 22:{
                        int firstTextStart=rx.get(11).indexOf(rx.get(11).substring(0,rx.get(11).indexOf(" ")))+ rx.get(11).substring(0, rx.get(11).indexOf(" ")).length()+1;
                        String str1=rx.get(11).substring(firstTextStart, rx.get(11).length());
                        int   secondTextStart=rx.get(0).indexOf(rx.get(0).substring(0,rx.get(0).indexOf(" ")))+ rx.get(0).substring(0, rx.get(0).indexOf(" ")).length()+1;
                        String str2=rx.get(0).substring(secondTextStart, rx.get(0).length());
                        str=str1+'\n'+'\n'+str2;  }
                        break;
                    case 23:{
                        int  firstTextStart=rx.get(0).indexOf(rx.get(0).substring(0,rx.get(0).indexOf(" ")))+ rx.get(0).substring(0, rx.get(0).indexOf(" ")).length()+1;
                        String str1=rx.get(0).substring(firstTextStart, rx.get(0).length());
                        int   secondTextStart=rx.get(1).indexOf(rx.get(1).substring(0,rx.get(1).indexOf(" ")))+ rx.get(1).substring(0, rx.get(1).indexOf(" ")).length()+1;
                        String str2=rx.get(1).substring(secondTextStart, rx.get(1).length());
                        str=str1+'\n'+'\n'+str2;  }
                        break;
                    default :{
                        // Only one entry is shown here, so str has no blank-line separator.
                        int  firstTextStart=rx.get(0).indexOf(rx.get(0).substring(0,rx.get(0).indexOf(" ")))+ rx.get(0).substring(0, rx.get(0).indexOf(" ")).length()+1;
                        str=rx.get(0).substring(firstTextStart, rx.get(0).length());
                        
                    }
                }
                // Cuts at the first space at index 3 or later, so "Math x" gives "Math", while "Ab
                // cd ef" gives "Ab cd" because the space at index 2 is skipped. With no space from
                // index 3 on, indexOf returns -1 and substring throws.
                String title=str.substring(0,str.indexOf(" ",3));
                // For p = 3, start "08:15", end "09:00" and title "Math", this reads "3. tund >
                // 08:15 – 09:00 > Math". The number is the raw zero-based list position.
                currentSpan=new SpannableString( ""+p+". tund > "+beginTime + " \u2013 " + endTime + " > " + title);
                currentSpan.setSpan(new ForegroundColorSpan(AppUtils.themeColor(14)),0, currentSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Both labels are passed as new SpannableString objects built from the stored
                // ones, so the call works on separate span containers from previousSpan and
                // currentSpan.
                AppUtils.animateText(contentView,new SpannableString(previousSpan), new SpannableString(currentSpan), 2,3, 350, 800);
                // This assignment must follow the animation call, because the animation starts
                // from the old previousSpan; from now on the next finger lift animates from this
                // label.
                previousSpan=currentSpan;
                // use the base slot unless the saved day is before today
                lastSlot =(currentDay.compareTo(AppUtils.today())>=0?baseSlot : lastSlot);
                // Both indices take the same value, so the highlighted arrow and the scroll target
                // refer to the same slot label.
                currentSlot=selectedSlot =lastSlot;
                String shownText=str;
                Spannable s=new SpannableString(shownText);
                // Finds slotLabels[selectedSlot] in the text, then the first ➜ at or after it, and
                // colors that one character with themeColor(23). If the label is absent its index
                // is -1, which String.indexOf treats as 0, so the first arrow in the text is
                // colored instead.
                if(shownText.contains("\u279c"))
                {
                    s.setSpan(new ForegroundColorSpan(AppUtils.themeColor(23)), shownText.indexOf("\u279c",shownText.indexOf(AppUtils.slotLabels[selectedSlot])), shownText.indexOf("\u279c", shownText.indexOf(AppUtils.slotLabels[selectedSlot]))+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                txt.setText(s);
                // currentSlot equals selectedSlot here, so the view scrolls to the slot whose
                // arrow was just highlighted.
                AppUtils.scrollToText(txt, AppUtils.slotLabels[currentSlot]);
                
            }
            // This runs for any hit action, not only ACTION_UP, and always passes an empty string
            // array, so the grid is refilled on every such event.
            GridView grid=(GridView) i.findViewById(R.id.comt);
            AppUtils.fillGrid(grid, new String[]{}, AppUtils.themeColor(14), AppUtils.themeColor(19), 1622);
        }
        
        

	}

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is unchecked because of
        // erasure, so the original checked exception is thrown unchanged. The RuntimeException
        // return type only lets callers write throw sneakyThrow(e); the method never returns
        // normally.
        throw (T) thrown;
    }
}
