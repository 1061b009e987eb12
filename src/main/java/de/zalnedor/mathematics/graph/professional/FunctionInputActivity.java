/*
 * Lets the user type a function term with on-screen buttons and popup lists instead of the system
 * keyboard, checks it in the background, and writes it to the functions table. onCreate reads the
 * HANDLE_TYPE and FUNCTION_ID extras, loads the stored functions into holder, fills in the term
 * when editing, and wires every button and popup list to this activity. Each key press goes
 * through insertIntoEditText, deleteLastInput or the keyboard-listener methods. These edit the
 * text at the cursor and then call checkInput, which parses on a worker thread into the shared
 * field checkTerm and swaps the status icon. The ready button inserts or updates the row and
 * finishes; onDestroy closes the database connection.
 */
package de.zalnedor.mathematics.graph.professional;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import de.zalnedor.librarys.ListPopupWindow;
import de.zalnedor.mathematics.library.functionTools.Term;

/**
 * Eine Klasse um Funktionen einzugeben
 * 
 */
public class FunctionInputActivity extends Activity implements FunctionInputKeyboardPagerAdapter.FunctionInputKeyboardListener, View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Values of the HANDLE_TYPE extra; the code only tests for ADD_FUNCTION, so any other value,
	 * not just EDIT_FUNCTION, is handled as an edit.
	 */
	public static final int ADD_FUNCTION = 43243;
	public static final int EDIT_FUNCTION = 43244;

	/**
	 * Set to this activity in onCreate and used to build the popups and read the string resources
	 * for their labels.
	 */
	private Context context;
	/**
	 * Opened in onCreate and closed in onDestroy; it supplies the stored functions to holder and
	 * takes the insert or update in saveAndFinish.
	 */
	private DatabaseConnector db;

	/**
	 * Result of the most recent parse, written on the worker thread in checkInput and read only
	 * there.
	 */
	private Term checkTerm;

	/**
	 * Chooses between insert and update in saveAndFinish and decides whether onCreate fills in an
	 * existing term.
	 */
	private int handleType;
	/**
	 * Row id used for the lookup in onCreate and in the update statement; 0 when the extra is
	 * absent.
	 */
	private int functionId;
	/**
	 * In-memory copy of the stored functions, used to find the term being edited and to supply the
	 * session id for a new row.
	 */
	private GraphFunctionHolder holder;

	/** Tastatur */
	private FunctionInputKeyboard keyboard;

	/** Term Eingabe */
	private FunctionInputEditText termEditText;

	/** Eingabe-Fehler Anzeige */
	private ImageView inputCheckImage;

	/** Abschluss Buttons */
	private Button cmdReady;
	private Button cmdCancel;

	/** Popup Menues */
	private ListPopupWindow popupSine;
	private ListPopupWindow popupPotenz;
	private ListPopupWindow popupLog;
	private ListPopupWindow popupRoot;
	private ListPopupWindow popupParameter;
	private ListPopupWindow popupKonstanten;
	private ListPopupWindow popupMore;

	/** Zahlen Buttons */
	private Button cmdKey0;
	private Button cmdKey1;
	private Button cmdKey2;
	private Button cmdKey3;
	private Button cmdKey4;
	private Button cmdKey5;
	private Button cmdKey6;
	private Button cmdKey7;
	private Button cmdKey8;
	private Button cmdKey9;

	/** Extra Tasten */
	private Button cmdKeyDot;
	private Button cmdKeyVariable;
	private Button cmdKeyKonstante;

	/** Operationen */
	private Button cmdKeyAdd;
	private Button cmdKeySubstrahate;
	private Button cmdKeyMultiplicate;
	private Button cmdKeyDivide;
	private Button cmdKeyKlammerOpen;
	private Button cmdKeyKlammerClose;
	private Button cmdKeyDel;

	/** Funktionen */
	private Button cmdKeySineFunction;
	private Button cmdKeyLogFunction;
	private Button cmdKeyPotenz;
	private Button cmdKeyRootFunction;
	private Button cmdKeyParameter;
	private Button cmdKeyMore;

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	@TargetApi(11)
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Keeps the system soft keyboard hidden, since input comes from the button keyboard;
		// FunctionInputEditText also keeps it closed when the field is tapped.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_function_input);

		context = this;
		db = new DatabaseConnector(this);

		termEditText = (FunctionInputEditText) findViewById(R.id.inputFunctionTerm);

		// ----------
		// Parameter
		// ----------

		Intent intentInfo = getIntent();
		// Without the extra the activity starts in add mode.
		handleType = intentInfo.getIntExtra("HANDLE_TYPE", ADD_FUNCTION);

		functionId = intentInfo.getIntExtra("FUNCTION_ID", 0);

		// ------------
		// Buttons Top
		// ------------

		cmdReady = (Button) findViewById(R.id.functionInputSave);
		cmdCancel = (Button) findViewById(R.id.functionInputCancel);

		inputCheckImage = (ImageView) findViewById(R.id.functionInputCheckImageView);

		cmdReady.setOnClickListener(this);
		cmdCancel.setOnClickListener(this);

		holder = new GraphFunctionHolder();
		// Filled synchronously before the edit branch below, because getFunctionById reads from
		// this holder.
		GraphFunctionHolder.loadGraphFunctions(db, holder);

		// In edit mode the stored input text is shown; if no function has that id only a toast
		// appears, the activity stays open and saving would still run the update with functionId.
		if (handleType != ADD_FUNCTION) {
			GraphFunction graph = holder.getFunctionById(functionId);
			if (graph != null) {
				termEditText.setText(graph.getInput());
			}
			else {
				Toast.makeText(this, R.string.errorEditFunctionNotFound, Toast.LENGTH_LONG).show();
			}
		}

		// Runs once at start so the icon matches the filled-in or empty term before any key is
		// pressed.
		checkInput();

		// ----------
		// Keyboard
		// ----------

		cmdKey0 = (Button) findViewById(R.id.functionInputKey0);
		cmdKey1 = (Button) findViewById(R.id.functionInputKey1);
		cmdKey2 = (Button) findViewById(R.id.functionInputKey2);
		cmdKey3 = (Button) findViewById(R.id.functionInputKey3);
		cmdKey4 = (Button) findViewById(R.id.functionInputKey4);
		cmdKey5 = (Button) findViewById(R.id.functionInputKey5);
		cmdKey6 = (Button) findViewById(R.id.functionInputKey6);
		cmdKey7 = (Button) findViewById(R.id.functionInputKey7);
		cmdKey8 = (Button) findViewById(R.id.functionInputKey8);
		cmdKey9 = (Button) findViewById(R.id.functionInputKey9);

		cmdKeyDot = (Button) findViewById(R.id.functionInputKeyDot);
		cmdKeyVariable = (Button) findViewById(R.id.functionInputKeyVariable);
		// The MULTIPLY filter tints this background; the digit and dot keys get no filter and keep
		// their plain look.
		cmdKeyVariable.getBackground().setColorFilter(0xFF555555, PorterDuff.Mode.MULTIPLY);

		cmdKeyAdd = (Button) findViewById(R.id.functionInputKeyAdd);
		cmdKeyAdd.getBackground().setColorFilter(0xFF555555, PorterDuff.Mode.MULTIPLY);

		cmdKeySubstrahate = (Button) findViewById(R.id.functionInputKeySubstrahate);
		cmdKeySubstrahate.getBackground().setColorFilter(0xFF555555, PorterDuff.Mode.MULTIPLY);

		cmdKeyMultiplicate = (Button) findViewById(R.id.functionInputKeyMultiplicate);
		cmdKeyMultiplicate.getBackground().setColorFilter(0xFF555555, PorterDuff.Mode.MULTIPLY);

		cmdKeyDivide = (Button) findViewById(R.id.functionInputKeyDivide);
		cmdKeyDivide.getBackground().setColorFilter(0xFF555555, PorterDuff.Mode.MULTIPLY);

		cmdKeyPotenz = (Button) findViewById(R.id.functionInputKeyPotenz);
		cmdKeyPotenz.getBackground().setColorFilter(0xFF555555, PorterDuff.Mode.MULTIPLY);

		cmdKeyKlammerOpen = (Button) findViewById(R.id.functionInputKeyKlammerOpen);
		cmdKeyKlammerOpen.getBackground().setColorFilter(0xFF555555, PorterDuff.Mode.MULTIPLY);

		cmdKeyKlammerClose = (Button) findViewById(R.id.functionInputKeyKlammerClose);
		cmdKeyKlammerClose.getBackground().setColorFilter(0xFF555555, PorterDuff.Mode.MULTIPLY);

		cmdKeyKonstante = (Button) findViewById(R.id.functionInputKeyKonstanten);
		cmdKeyKonstante.getBackground().setColorFilter(0xFF555555, PorterDuff.Mode.MULTIPLY);

		cmdKeySineFunction = (Button) findViewById(R.id.functionInputKeySinFunction);
		cmdKeySineFunction.getBackground().setColorFilter(0xFF555555, PorterDuff.Mode.MULTIPLY);

		cmdKeyLogFunction = (Button) findViewById(R.id.functionInputKeyLogFunction);
		cmdKeyLogFunction.getBackground().setColorFilter(0xFF555555, PorterDuff.Mode.MULTIPLY);

		cmdKeyRootFunction = (Button) findViewById(R.id.functionInputKeyRootFunction);
		cmdKeyRootFunction.getBackground().setColorFilter(0xFF555555, PorterDuff.Mode.MULTIPLY);

		cmdKeyParameter = (Button) findViewById(R.id.functionInputKeyParameter);
		cmdKeyParameter.getBackground().setColorFilter(0xFF555555, PorterDuff.Mode.MULTIPLY);

		cmdKeyMore = (Button) findViewById(R.id.functionInputKeyMore);
		cmdKeyMore.getBackground().setColorFilter(0xFF555555, PorterDuff.Mode.MULTIPLY);

		cmdKeyDel = (Button) findViewById(R.id.functionInputKeyDelete);
		cmdKeyDel.getBackground().setColorFilter(0xFF555555, PorterDuff.Mode.MULTIPLY);

		// Trigonometrische Funktionen
		popupSine = new ListPopupWindow(context);

		// Array order must match the pos branches for this list in onItemClick; reordering one
		// without the other inserts a different function than the label shows.
		String[] sineFunctionItems = {
		                              "sin", "cos", "tan",
		                              "arcsin", "arccos", "arctan",
		                              "sinh", "cosh", "tanh",
		                              "arcsinh", "arccosh", "arctanh" };
		popupSine.setItems(sineFunctionItems);

		popupSine.getListView().setOnItemClickListener(this);

		// Potenzen
		popupPotenz = new ListPopupWindow(context);

		// Labels differ from the inserted text: "x²" inserts "^2", "x³" inserts "^3", "e^x"
		// inserts "e^" and "x^y" inserts "^".
		String[] potenzFunctionItems = { "x²", "x³", "e^x", "x^y" };
		popupPotenz.setItems(potenzFunctionItems);

		popupPotenz.getListView().setOnItemClickListener(this);

		// Logarithmen
		popupLog = new ListPopupWindow(context);

		// "log{n}" inserts "log{}()" with the cursor inside the braces, so the base is typed
		// first.
		String[] logFunctionItems = { "ln", "log", "lg", "log{n}" };
		popupLog.setItems(logFunctionItems);

		popupLog.getListView().setOnItemClickListener(this);

		// Wurzeln
		popupRoot = new ListPopupWindow(context);
		// "ⁿ√" inserts "root{}()", again with the cursor inside the braces.
		String[] rootFunctionItems = { "√", "³√", "ⁿ√" };

		popupRoot.setItems(rootFunctionItems);

		popupRoot.getListView().setOnItemClickListener(this);

		// Variablen
		popupParameter = new ListPopupWindow(context);
		// Thirteen labels, matched one to one by pos 0 to 12 in onItemClick, each inserting the
		// label itself.
		String[] parameterItems = { "a", "b", "c", "d", "α", "β", "γ", "δ", "ε", "η", "κ", "λ", "μ" };

		popupParameter.setItems(parameterItems);

		popupParameter.getListView().setOnItemClickListener(this);

		// Konstanten

		popupKonstanten = new ListPopupWindow(context);
		String[] konstantenItems = { "π", "e" };

		popupKonstanten.setItems(konstantenItems);

		popupKonstanten.getListView().setOnItemClickListener(this);

		// Weitere

		popupMore = new ListPopupWindow(context);
		// Localized labels; positions 0 to 5 insert abs, sgn, derivative, round, ceil and floor,
		// each with the cursor inside its parentheses.
		String[] moreItems =
		                     { context.getResources().getString(R.string.functionInputActivityKeyBetrag),
		                      context.getResources().getString(R.string.functionInputActivityKeyVorzeichen),
		                      context.getResources().getString(R.string.functionInputActivityKeyAbleitung),
		                      context.getResources().getString(R.string.functionInputActivityKeyRunden),
		                      context.getResources().getString(R.string.functionInputActivityKeyAufrunden),
		                      context.getResources().getString(R.string.functionInputActivityKeyAbrunden) };

		popupMore.setItems(moreItems);

		popupMore.getListView().setOnItemClickListener(this);

		// All keys share one listener; onClick tells them apart by comparing the view reference to
		// each field.
		cmdKey0.setOnClickListener(this);
		cmdKey1.setOnClickListener(this);
		cmdKey2.setOnClickListener(this);
		cmdKey3.setOnClickListener(this);
		cmdKey4.setOnClickListener(this);
		cmdKey5.setOnClickListener(this);
		cmdKey6.setOnClickListener(this);
		cmdKey7.setOnClickListener(this);
		cmdKey8.setOnClickListener(this);
		cmdKey9.setOnClickListener(this);
		cmdKeyDot.setOnClickListener(this);
		cmdKeyVariable.setOnClickListener(this);
		cmdKeyAdd.setOnClickListener(this);
		cmdKeySubstrahate.setOnClickListener(this);
		cmdKeyMultiplicate.setOnClickListener(this);
		cmdKeyDivide.setOnClickListener(this);
		cmdKeyPotenz.setOnClickListener(this);
		cmdKeyKlammerOpen.setOnClickListener(this);
		cmdKeyKlammerClose.setOnClickListener(this);
		cmdKeyKonstante.setOnClickListener(this);
		cmdKeySineFunction.setOnClickListener(this);
		cmdKeyLogFunction.setOnClickListener(this);
		cmdKeyRootFunction.setOnClickListener(this);
		cmdKeyParameter.setOnClickListener(this);
		cmdKeyMore.setOnClickListener(this);
		cmdKeyDel.setOnClickListener(this);
	}// Fertig: onCreate

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy so the connection from onCreate is released when the activity
		// goes away.
		db.close();
	}

	/**
	 * Liefert die Farbe für diesen Graphen (Rot als ARGB-Wert).
	 * 
	 * @return Farbwert als Text
	 */
	private String getColor() {
		// The literal 0xFFFF0000 is a negative Java int, so the stored text is "-65536"; every new
		// function gets this same colour.
		return String.valueOf(0xFFFF0000);
	}

	/**
	 * Diese Methode speichert die Eingabe in die Datenbank und beendet dieses
	 * Fenster
	 */
	private void saveAndFinish() {
		if (handleType == ADD_FUNCTION) {
			// New rows get the holder's current session id, showGraph 1 and the fixed colour; the
			// term is stored exactly as typed, whatever icon checkInput last showed.
			db.getWritableDatabase().execSQL("insert into functions (sessionId, term, showGraph, colorGraph) values(?,?,1,?)",
			                                new String[] { String.valueOf(holder.getSession().getId()),
			                                              termEditText.getText().toString(),
			                                              getColor() });
		}
		else {
			// Only the term column changes, so the row keeps its colour and visibility.
			db.getWritableDatabase().execSQL("update functions set  term = ? where id = ?",
			                                new String[] { termEditText.getText().toString(),
			                                              String.valueOf(functionId) });
		}

		finish();
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * de.zalnedor.mathematics.graph.professional.FunctionInputKeyboardListener
	 * #onFunctionInputKeyboardKeyPress(de.zalnedor.mathematics.graph.professional
	 * .FunctionInputKeyboardKey)
	 */
	@Override
	public void onFunctionInputKeyboardKeyPress(FunctionInputKeyboardKey key) {

		// Position der Markierung finden
		int cursorPosition = key.getInputString().indexOf("-cursor-");

		// The marker offset is taken before the marker is removed. For "sin(-cursor-)" the offset
		// is 4 and "sin()" is inserted; at selection start 3 the cursor lands at 3+4=7, between
		// the parentheses. Unlike insertIntoEditText, a selected range is not removed first.
		String insert = key.getInputString().replace("-cursor-", "");
		int start = termEditText.getSelectionStart();

		termEditText.getText().insert(start, insert);

		// Wenn eine Marierung vorhanden ist, diese Positionieren
		if (cursorPosition >= 0) {
			termEditText.setSelection(start + cursorPosition);
		}
		else {
			// Without a marker the cursor goes right after the inserted text, e.g. start 2 plus
			// "+" gives 3.
			termEditText.setSelection(insert.length() + start);
		}

		checkInput();
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * de.zalnedor.mathematics.graph.professional.FunctionInputKeyboardListener
	 * #onFunctionInputKeyboardFunctionKeyPress(java.lang.Integer)
	 */
	@Override
	public void onFunctionInputKeyboardFunctionKeyPress(Integer functionKey) {

		// Entfernen-Taste
		if (functionKey == FunctionInputKeyboard.INPUT_METHOD_FUNCTION) {
			// Deletes the character before the cursor by rebuilding the whole text. For "x+2" with
			// the cursor at 3, sBefore is "x+", sAfter is "" and the cursor moves to 2. At
			// position 0 nothing changes, but the check still runs.
			int start = termEditText.getSelectionStart();

			if (start > 0) {

				String sBefore = termEditText.getText().toString().substring(0, start - 1);
				String sAfter = termEditText.getText().toString().substring(start);

				termEditText.setText(sBefore + sAfter);
				// setText resets the cursor, so it is put back one place left of where it was.
				termEditText.setSelection(start - 1);
			}

			checkInput();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {

		// Cancel finishes without writing anything; only the ready button reaches saveAndFinish.
		if (v == cmdCancel) {
			finish();
		}
		else if (v == cmdReady) {
			saveAndFinish();
		}
		else if (v == cmdKey0) {
			insertIntoEditText("0");
		}
		else if (v == cmdKey1) {
			insertIntoEditText("1");
		}
		else if (v == cmdKey2) {
			insertIntoEditText("2");
		}
		else if (v == cmdKey3) {
			insertIntoEditText("3");
		}
		else if (v == cmdKey4) {
			insertIntoEditText("4");
		}
		else if (v == cmdKey5) {
			insertIntoEditText("5");
		}
		else if (v == cmdKey6) {
			insertIntoEditText("6");
		}
		else if (v == cmdKey7) {
			insertIntoEditText("7");
		}
		else if (v == cmdKey8) {
			insertIntoEditText("8");
		}
		else if (v == cmdKey9) {
			insertIntoEditText("9");
		}
		else if (v == cmdKeyDot) {
			insertIntoEditText(".");
		}
		else if (v == cmdKeyVariable) {
			insertIntoEditText("x");
		}
		else if (v == cmdKeyAdd) {
			insertIntoEditText("+");
		}
		else if (v == cmdKeySubstrahate) {
			insertIntoEditText("-");
		}
		else if (v == cmdKeyMultiplicate) {
			insertIntoEditText("*");
		}
		else if (v == cmdKeyDivide) {
			insertIntoEditText("/");
		}
		else if (v == cmdKeyPotenz) {
			// The popup is placed at the button's screen x and just under its bottom edge, screen
			// y plus height; the other popup keys below do the same.
			int[] position = new int[2];
			v.getLocationOnScreen(position);

			popupPotenz.setPosition(position[0], position[1] + v.getHeight());
			popupPotenz.show();
		}
		else if (v == cmdKeyKlammerOpen) {
			insertIntoEditText("(");
		}
		else if (v == cmdKeyKlammerClose) {
			insertIntoEditText(")");
		}
		else if (v == cmdKeyKonstante) {
			int[] position = new int[2];
			v.getLocationOnScreen(position);

			popupKonstanten.setPosition(position[0], position[1] + v.getHeight());
			popupKonstanten.show();
		}
		else if (v == cmdKeySineFunction) {
			int[] position = new int[2];
			v.getLocationOnScreen(position);

			popupSine.setPosition(position[0], position[1] + v.getHeight());
			popupSine.show();
		}
		else if (v == cmdKeyLogFunction) {
			int[] position = new int[2];
			v.getLocationOnScreen(position);

			popupLog.setPosition(position[0], position[1] + v.getHeight());
			popupLog.show();
		}
		else if (v == cmdKeyRootFunction) {
			int[] position = new int[2];
			v.getLocationOnScreen(position);

			popupRoot.setPosition(position[0], position[1] + v.getHeight());
			popupRoot.show();
		}
		else if (v == cmdKeyParameter) {
			int[] position = new int[2];
			v.getLocationOnScreen(position);

			popupParameter.setPosition(position[0], position[1] + v.getHeight());
			popupParameter.show();
		}
		else if (v == cmdKeyMore) {
			int[] position = new int[2];
			v.getLocationOnScreen(position);

			popupMore.setPosition(position[0], position[1] + v.getHeight());
			popupMore.show();
		}
		else if (v == cmdKeyDel) {
			deleteLastInput();
		}
	}

	/**
	 * Löscht oder markierten Text oder das letzte Zeichen
	 */
	private void deleteLastInput() {
		// With no selection the character before the cursor is removed, e.g. "12+3" with the
		// cursor at 3 becomes "123" with the cursor at 2. With a selection the whole selected
		// range is removed instead.
		if (termEditText.getSelectionStart() == termEditText.getSelectionEnd()) {
			int start = termEditText.getSelectionStart() - 1;

			// A cursor at position 0 gives start -1, so nothing is deleted.
			if (start >= 0) {
				termEditText.getText().replace(start, start + 1, "");
			}
		}
		else {
			termEditText.getText().replace(termEditText.getSelectionStart(), termEditText.getSelectionEnd(), "");
		}

		checkInput();
	}

	/**
	 * Fügt Text in den Term ein und setzt den Cursor an die richtige stelle
	 * 
	 * @param text
	 */
	private void insertIntoEditText(String text) {
		// Position der Markierung finden
		int cursorPosition = text.indexOf("-cursor-");

		// The marker position is taken before it is stripped from the text, so it is already an
		// offset into the inserted text.
		String insert = text.replace("-cursor-", "");

		if (termEditText.getSelectionStart() != termEditText.getSelectionEnd()) {
			// A selected range is replaced by the new text. Deleting it first moves the cursor to
			// the selection start, which is then read as the insert point.
			termEditText.getText().replace(termEditText.getSelectionStart(), termEditText.getSelectionEnd(), "");
		}

		// Einfügen
		int start = termEditText.getSelectionStart();
		termEditText.getText().insert(start, insert);

		// Cursor setzen
		if (cursorPosition >= 0) {
			// For "log{-cursor-}()" the offset is 4, so the cursor sits inside the braces of
			// "log{}()".
			termEditText.setSelection(start + cursorPosition);
		}
		else {
			termEditText.setSelection(insert.length() + start);
		}

		checkInput();
	}

	/**
	 * Prüft die Eingabe und zeigt entsprechendes Icon an
	 */
	private void checkInput() {
		// A new task is built on each call, because an AsyncTask instance can be executed only
		// once.
		AsyncTask<String, Object, Boolean> checkTask = new AsyncTask<String, Object, Boolean>() {

			@Override
			protected Boolean doInBackground(String... data) {
				boolean bReady = false;

				if (data.length > 0) {
					// Stores the parsed term in the shared field checkTerm, which the next line
					// reads to get the result.
					checkTerm = Term.parse(data[0]);
				}

				bReady = !checkTerm.containsError();
				return bReady;
			}// Fertig: doInBackground

			@Override
			protected void onPostExecute(Boolean bValid) {
				// onPostExecute runs on the UI thread, where the ImageView may be changed; true
				// shows the ok symbol, false the error symbol.
				if (bValid) {
					inputCheckImage.setImageResource(R.drawable.symbol_ok);
				}
				else {
					inputCheckImage.setImageResource(R.drawable.symbol_fehler);
				}
			}
		};

		// Passes the current text as a plain String, so the worker thread does not read the view.
		checkTask.execute(termEditText.getText().toString());
	}// Fertig: checkInput

	/*
	 * (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android
	 * .widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

		// Each popup's list view shares this listener; parent identifies the list and pos selects
		// the text. The popup is dismissed after any click, even one no branch matches.
		if (parent == popupSine.getListView()) {
			if (pos == 0) {
				insertIntoEditText("sin(-cursor-)");
			}
			else if (pos == 1) {
				insertIntoEditText("cos(-cursor-)");
			}
			else if (pos == 2) {
				insertIntoEditText("tan(-cursor-)");
			}
			else if (pos == 3) {
				insertIntoEditText("arcsin(-cursor-)");
			}
			else if (pos == 4) {
				insertIntoEditText("arccos(-cursor-)");
			}
			else if (pos == 5) {
				insertIntoEditText("arctan(-cursor-)");
			}
			else if (pos == 6) {
				insertIntoEditText("sinh(-cursor-)");
			}
			else if (pos == 7) {
				insertIntoEditText("cosh(-cursor-)");
			}
			else if (pos == 8) {
				insertIntoEditText("tanh(-cursor-)");
			}
			else if (pos == 9) {
				insertIntoEditText("arcsinh(-cursor-)");
			}
			else if (pos == 10) {
				insertIntoEditText("arccosh(-cursor-)");
			}
			else if (pos == 11) {
				insertIntoEditText("arctanh(-cursor-)");
			}

			popupSine.dismiss();
		}
		else if (parent == popupLog.getListView()) {
			if (pos == 0) {
				insertIntoEditText("ln(-cursor-)");
			}
			else if (pos == 1) {
				insertIntoEditText("log(-cursor-)");
			}
			else if (pos == 2) {
				insertIntoEditText("lg(-cursor-)");
			}
			else if (pos == 3) {
				// The cursor lands inside the braces, before the argument parentheses.
				insertIntoEditText("log{-cursor-}()");
			}

			popupLog.dismiss();
		}
		else if (parent == popupRoot.getListView()) {
			if (pos == 0) {
				insertIntoEditText("√(-cursor-)");
			}
			else if (pos == 1) {
				insertIntoEditText("³√(-cursor-)");
			}
			else if (pos == 2) {
				// Inserts "root{}()" with the cursor inside the braces, matching the "ⁿ√" label.
				insertIntoEditText("root{-cursor-}()");
			}

			popupRoot.dismiss();
		}
		else if (parent == popupParameter.getListView()) {
			if (pos == 0) {
				insertIntoEditText("a");
			}
			else if (pos == 1) {
				insertIntoEditText("b");
			}
			else if (pos == 2) {
				insertIntoEditText("c");
			}
			else if (pos == 3) {
				insertIntoEditText("d");
			}

			else if (pos == 4) {
				insertIntoEditText("α");
			}
			else if (pos == 5) {
				insertIntoEditText("β");
			}
			else if (pos == 6) {
				insertIntoEditText("γ");
			}
			else if (pos == 7) {
				insertIntoEditText("δ");
			}
			else if (pos == 8) {
				insertIntoEditText("ε");
			}
			else if (pos == 9) {
				insertIntoEditText("η");
			}

			else if (pos == 10) {
				insertIntoEditText("κ");
			}
			else if (pos == 11) {
				insertIntoEditText("λ");
			}
			else if (pos == 12) {
				insertIntoEditText("μ");
			}
			popupParameter.dismiss();
		}
		else if (parent == popupPotenz.getListView()) {
			if (pos == 0) {
				// Power items carry no marker, so the cursor ends after the inserted operator,
				// ready for the exponent.
				insertIntoEditText("^2");
			}
			else if (pos == 1) {
				insertIntoEditText("^3");
			}
			else if (pos == 2) {
				insertIntoEditText("e^");
			}
			else if (pos == 3) {
				insertIntoEditText("^");
			}

			popupPotenz.dismiss();
		}
		else if (parent == popupKonstanten.getListView()) {
			if (pos == 0) {
				insertIntoEditText("π");
			}
			else if (pos == 1) {
				// Inserts the same letter "e" that the "e^x" power item puts before its "^".
				insertIntoEditText("e");
			}
			popupKonstanten.dismiss();
		}
		else if (parent == popupMore.getListView()) {
			if (pos == 0) {
				// Each item here wraps an empty argument, leaving the cursor between its
				// parentheses.
				insertIntoEditText("abs(-cursor-)");
			}
			else if (pos == 1) {
				insertIntoEditText("sgn(-cursor-)");
			}
			else if (pos == 2) {
				insertIntoEditText("derivative(-cursor-)");
			}
			else if (pos == 3) {
				insertIntoEditText("round(-cursor-)");
			}
			else if (pos == 4) {
				insertIntoEditText("ceil(-cursor-)");
			}
			else if (pos == 5) {
				insertIntoEditText("floor(-cursor-)");
			}

			popupMore.dismiss();
		}

	}
}
