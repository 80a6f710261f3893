package base;

import androidx.appcompat.app.AppCompatActivity;

/** The base of every screen: an AppCompatActivity. */
public class BaseActivity extends AppCompatActivity {
}
