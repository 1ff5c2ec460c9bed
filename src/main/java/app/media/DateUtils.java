package app.media;

import android.content.Context;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.TimePicker;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Static helpers that build, compare and format dates with the device's default time zone and
 * locale. Month arguments are zero-based, the same as Calendar.MONTH.
 */
public class DateUtils {

    /**
     * Retorna a primeira data do mês/ano fornecidos.
     * @param mes mês desejado
     * @param ano ano desejado
     * @return primeira data do mês/ano fornecidos
     */
    static public Date firstDayOfMonth(int mes, int ano) {
        return firstDayCalendar(mes, ano).getTime();
    }

    /**
     * Extrai data do datepicker
     * @param picker
     * @return data correspondente aos valores fornecidos
     */
    static public Date getDateFromPicker(DatePicker picker){
        int day = picker.getDayOfMonth();
        // DatePicker months are zero-based like Calendar, so the value is passed on unchanged.
        int month = picker.getMonth();
        int year = picker.getYear();

        Calendar calendar = Calendar.getInstance();
        // Without clear() the current hour, minute, second and millisecond would stay in the
        // result.
        calendar.clear();
        calendar.set(year, month, day);

        return calendar.getTime();
    }

    /**
     * Retorna a última data do mês/ano fornecidos.
     * @param mes mês desejado
     * @param ano ano desejado
     * @return última data do mês/ano fornecidos
     */
    static public Date lastDayOfMonth(int mes, int ano) {
        return lastDayCalendar(mes, ano).getTime();
    }

    /**
     * Returns a Calendar for the same day at midnight, with every time field cleared.
     */
    static public Calendar toDayCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTime(date);

        // A new cleared Calendar is rebuilt from year, month and day only, so no time field leaks
        // through.
        Calendar dayCalendar = Calendar.getInstance();
        dayCalendar.clear();
        dayCalendar.set(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        return dayCalendar;
    }

    /**
     * Retorna a primeira data do mês/ano fornecidos.
     * @param mes mês desejado
     * @param ano ano desejado
     * @return primeira data do mês/ano fornecidos
     */
    static public Calendar firstDayCalendar(int mes, int ano) {
        Calendar calendar = Calendar.getInstance();
        // Hour, minute and second are set to zero. The millisecond field still holds the current
        // value.
        calendar.set(ano, mes, 1, 0,0,0);
        return calendar;
    }

    /**
     * Retorna a data do último dia do mês/ano fornecidos.
     * @param mes mês desejado
     * @param ano ano desejado
     * @return Data do último dia do mês/ano fornecidos
     */
    static public Calendar lastDayCalendar(int mes, int ano) {
        Calendar calendar = Calendar.getInstance();
        // evita que o dia atual faça o mês avançar (ex.: dia 31 em mês de 30 dias)
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, mes);
        calendar.set(Calendar.YEAR, ano);
        // This is 28 to 31. For example, mes 1 (February) gives 29 in a leap year and 28
        // otherwise.
        int actualMax = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        calendar.set(ano, mes, actualMax, 0,0,0);
        return calendar;
    }

    /**
     * Retorna o texto da data de 6 meses atrás no formato yyyy-MM-dd.
     *
     * @return data de 6 meses atrás na forma yyyy-MM-dd
     */
    public static String getSixMonthsAgoIso() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add clamps the day to the target month, so day 31 minus six months lands on day
        // 30 when that month has 30 days.
        calendar.add(Calendar.MONTH, -6);

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Retorna o texto da data de 6 meses atrás no formato dd/MM/yyyy.
     *
     * @return data de 6 meses atrás na forma dd/MM/yyyy
     */
    public static String getSixMonthsAgoBr() {
        Calendar calendar = Calendar.getInstance();
        // Same clamping as getSixMonthsAgoIso. Only the output pattern differs.
        calendar.add(Calendar.MONTH, -6);
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Método que verifica se a data (desconsiderando horário) fornecida é hoje.
     *
     * @param date data (dia) a verificar
     * @return boolean indicando se a data fornecida é hoje
     */
    public static Boolean isToday(Date date) {

        if (date == null) {
            return false;
        }

        // Only year, month and day are compared, so any time on the current day counts as today.
        Calendar calendarNow = Calendar.getInstance();
        Calendar calendarDate = Calendar.getInstance();
        calendarDate.setTime(date);

        int year = calendarDate.get(Calendar.YEAR);
        int month = calendarDate.get(Calendar.MONTH);
        int day = calendarDate.get(Calendar.DAY_OF_MONTH);
        return (calendarNow.get(Calendar.YEAR) == year
                && calendarNow.get(Calendar.MONTH) == month
                && calendarNow.get(Calendar.DAY_OF_MONTH) == day);
    }

    /**
     * Compares the full instant, including the time, against the current moment. Returns false for
     * null.
     */
    public static Boolean isBeforeNow(Date date) {
        if (date == null) {
            return false;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.before(Calendar.getInstance());
    }

    /**
     * Método para saber se a data fornecida está dentro do mês/ano fornecidos
     * @param mes mês a verificar
     * @param ano ano a verificar
     * @param data data cujo mês/ano será verificado
     * @return boolean indicando se a data está no mês/ano desejados
     */
    public static Boolean isSameMonth(int mes, int ano, Date data) {
        if (data == null) {
            return false;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(data);

        int dataAno = calendar.get(Calendar.YEAR);
        int dataMes = calendar.get(Calendar.MONTH);

        return (dataAno == ano && dataMes == mes);
    }

    /**
     * Faz o parse da data (String) fornecida no formato especificado.
     * Retorna uma Date correspondente a data fornecida ou null se o texto for vazio
     * ou o formato contiver apenas dígitos
     *
     * @param data texto que será parseado como data
     * @param format string descrevendo o formato da data
     * @return Date correspondente a String no formato fornecido
     * @throws ParseException
     */
    public static Date parseDate(String data, String format) throws ParseException {
        // Returns null without parsing when data is empty or format is only digits. Otherwise a
        // text that does not match the format throws ParseException.
        if (TextUtils.isEmpty(data) || TextUtils.isDigitsOnly(format)) return null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.getDefault());
        return simpleDateFormat.parse(data);
    }

    /**
     * Método que cria um Calendar a partir da hora e minutos do TimePicker fornecido
     *
     * @param timePicker que terá seus valores recuperados como objeto Calendar
     * @return objeto Calendar com a hora e minutos do timePicker
     */
    public static Calendar getCalendarFromTimePicker(TimePicker timePicker) {
        if (timePicker == null) return null;

        int hora = timePicker.getCurrentHour();
        int minutos = timePicker.getCurrentMinute();

        Calendar calendar = Calendar.getInstance();
        // Year, month and day are set to 0, so only the hour and minute fields are meant to be
        // read. Seconds and milliseconds keep their current values.
        calendar.set(0,0,0, hora, minutos);
        return calendar;
    }

    /**
     * Output is "HH:mm", for example 9:05 becomes "09:05".
     */
    public static String formatTimePicker(TimePicker timePicker) {
        if (timePicker == null) return null;

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
        String time =  sdf.format(getCalendarFromTimePicker(timePicker).getTime());
        return time;
    }

    /**
     * Método para saber se duas datas (Calendar) são do mesmo dia, ignorando horário e minutos
     * @param calendarA Calendar a ser comparado
     * @param calendarB Calendar a ser comparado
     * @return boolean indicando se as datas são do mesmo dia
     */
    public static Boolean isSameDay(Calendar calendarA, Calendar calendarB) {
        return calendarA.get(Calendar.YEAR) == calendarB.get(Calendar.YEAR)
                && calendarA.get(Calendar.MONTH) == calendarB.get(Calendar.MONTH)
                && calendarA.get(Calendar.DAY_OF_MONTH) == calendarB.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Compara datas e retorna a mais tardia de todas
     * @param a Date a ser comparada
     * @param b Date a ser comparada
     * @return Maior data fornecida, ou null se alguma for nula
     */
    public static Date maxDate(Date a, Date b) {
        // Returns null if either argument is null. When both are equal, a is returned.
        if (a == null || b == null) return null;

        if (a.compareTo(b) < 0) {
            return b;
        }

        return a;
    }

    /**
     * Compara a data fornecida, com o ano definido como o ano atual e sem horário, com a data de hoje
     * (sem horário) e retorna o valor do compareTo
     * @param data a ser comparada com hoje
     * @return -1 se a data ajustada for anterior a hoje, 0 se forem iguais,
     * 1 se for posterior; 0 se a data for nula
     */
    public static Integer compareToReferenceYear(Date data) {
        // Null counts as equal to today (0).
        if (data == null) return 0;
        Calendar referenceCalendar = Calendar.getInstance();
        referenceCalendar.setTime(data);
        referenceCalendar.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
        referenceCalendar.set(Calendar.HOUR_OF_DAY, 0);
        referenceCalendar.set(Calendar.MINUTE, 0);
        referenceCalendar.set(Calendar.SECOND, 0);
        referenceCalendar.set(Calendar.MILLISECOND, 0);

        Calendar today = Calendar.getInstance();
        // Both sides are set to midnight with zero milliseconds, so only the date fields take part
        // in the comparison.
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);

        return referenceCalendar.compareTo(today);
    }

    /**
     * Formata a diferença de datas fornecidas de acordo com sua relação de antiguidade.
     * Se a diferença representar menos de 1 hora, exibe a quantidade de minutos.
     * Sem menos de 1 dia, exibe a quantidade de horas.
     * Se for mais de 1 dia, exibe a quantidade de dias.
     *
     * @param initialTime Data inicial da diferença
     * @param finalTime   Data final da diferença
     * @return String representando o tempo, em horas, dias ou minutos de acordo com a relação de
     * antiguidade da data menor em relação a data maior fornecida.
     */
    public static String formatDifference(Date initialTime, Date finalTime) {
        String res = "";
        if (initialTime == null || finalTime == null) return res;

        // Returns an empty string when the range is inverted or either end is null.
        if (initialTime.after(finalTime)) return res;

        long diff = finalTime.getTime() - initialTime.getTime();
        long diffSeconds = diff / 1000 % 60;
        long diffMinutes = diff / (60 * 1000) % 60;
        long diffHours = diff / (60 * 60 * 1000) % 24;
        // Only the largest unit is shown. For example, 90 minutes gives hours 1 and shows "1
        // hora(s) ", and 25 hours gives days 1 and shows "1 dia(s) ".
        long diffDays = diff / (24 * 60 * 60 * 1000);

        if (diffDays > 0) {
            res = diffDays + " dia(s) ";
        } else if (diffHours > 0) {
            res = diffHours + " hora(s) ";
        } else if (diffMinutes > 0) {
            res = diffMinutes + " min ";
        } else if (diffMinutes == 0) {
            res = " agora ";
        }

        return res;
    }


    /**
     * Verifica se a data inicial e menor ou igual a data final
     *
     * @param strDataIniciaDdMm data inicial no formato dd/MM/yyyy
     * @param strDataFinalDdMm  data final no formato dd/MM/yyyy
     * @return true se a data inicial não for posterior a data final
     * @throws ParseException erro na conversao de Data
     */
    public static Boolean isNotAfter(String strDataIniciaDdMm, String strDataFinalDdMm) throws ParseException {
        strDataIniciaDdMm = toIsoDate(strDataIniciaDdMm);
        strDataFinalDdMm = toIsoDate(strDataFinalDdMm);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date dataInicial = simpleDateFormat.parse(strDataIniciaDdMm);
        Date dataFinal = simpleDateFormat.parse(strDataFinalDdMm);

        Calendar dataInicialCal = Calendar.getInstance();
        Calendar dataFinalCal = Calendar.getInstance();

        dataInicialCal.setTime(dataInicial);
        dataFinalCal.setTime(dataFinal);

        //se a dataInicial é posterior a dataFinal
        if (dataInicialCal.after(dataFinalCal)) {
            return false;
        }

        //se a dataInicial é anterior a dataFinal
        if (dataInicialCal.before(dataFinalCal)) {
            return true;
        }

        //se a dataInicial é igual a dataFinal
        if (dataInicialCal.equals(dataFinalCal)) {
            return true;
        }

        return false;
    }

    /**
     * Método que retorna a data do datepicker fornecido formatada de acordo com o
     * recurso string date_of
     *
     * @param datePicker .
     * @return data formatado.
     */
    public static String formatPickerDate(DatePicker datePicker, Context context) {
        if (context == null) return null;
        if (datePicker == null) return null;

        int day = datePicker.getDayOfMonth();
        int month = datePicker.getMonth();
        int year = datePicker.getYear();

        Calendar calendar = Calendar.getInstance();
        // There is no clear(), so the current time of day is kept. formatLongDate only prints date
        // fields.
        calendar.set(year, month, day);
        return formatLongDate(calendar.getTime(), context);
    }

    public static String formatPickerIso(DatePicker datePicker) {
        if (datePicker == null) return null;

        int day = datePicker.getDayOfMonth();
        int month = datePicker.getMonth();
        int year = datePicker.getYear();

        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        // The current time of day is kept. Only the date is printed.
        calendar.set(year, month, day);
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Método que formata a data fornecida de acordo com o recurso string date_of,
     * precedida do nome abreviado do dia da semana
     *
     * @param data .
     * @return data formatado.
     */
    public static String formatLongDate(Date data, Context context) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(data);

        String pattern = context.getResources().getString(R.string.date_of);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        // The short weekday name depends on the default locale and is capitalized before being
        // joined.
        String dayName = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
        dayName = AppUtils.capitalizeWords(dayName);

        return dayName + ", " + simpleDateFormat.format(calendar.getTime());
    }

    /**
     * Método que formata a data fornecida como "dia mês - dia da semana"
     *
     * @param data .
     * @return data formatado.
     */
    public static String formatDayMonthWeekday(Date data) {
        if (data == null) return null;

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(data);

        return formatDayAndMonth(calendar) + " - " + getWeekdayName(data);
    }

    /**
     * Output is "day month", for example "5 Mar" in an English locale. The month name comes from
     * the default locale.
     */
    public static String formatDayAndMonth(Calendar calendar) {
        String monthName = calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());
        monthName = AppUtils.capitalizeWords(monthName);
        return Integer.toString(calendar.get(Calendar.DAY_OF_MONTH)) + " " + monthName;
    }

    public static String formatWithPattern(Date data, String pattern) {
        if(data == null) return null;

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        simpleDateFormat.setLenient(false);
        return simpleDateFormat.format(data);
    }

    /**
     * Método que retorna uma string com o dia da semana e a data
     *
     * @return data formatada.
     */
    public static String formatWeekdayAndDate(Date data, Context context) {
        if (data == null) return null;

        String pattern = context.getResources().getString(R.string.date_of);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(data);
        String dayName = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
        dayName = AppUtils.capitalizeWords(dayName);

        return dayName + ", " + simpleDateFormat.format(calendar.getTime());

    }

    /**
     * Método que formata o horário fornecido
     *
     * @param data .
     * @return data formatada
     */
    public static String formatTime(Date data) {
        if (data == null) return null;

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(data);

        return sdf.format(calendar.getTime());

    }

    /**
     * Método que retorna o horário fornecido incrementado em uma hora
     *
     * @param horarioIni .
     * @return nova data formatada
     */
    public static String formatTimePlusOneHour(Date horarioIni) {
        if (horarioIni == null) return null;

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());

        Calendar calendar = Calendar.getInstance();
        // Adds 3,600,000 ms, so 23:30 becomes "00:30" and the day change is not shown.
        calendar.setTimeInMillis(horarioIni.getTime() + (60l * 60l * 1000l)); //1 hora em milisegundos

        return sdf.format(calendar.getTime());
    }

    /**
     * Método que formata a data fornecida de acordo com o patter yyyy-MM-dd
     *
     * @param data .
     * @return data formatado .
     */
    public static String formatIsoDate(Date data) {
        if (data == null) return null;
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(data);
        return dateFormat.format(calendar.getTime());
    }

    /**
     * The time zone is set to UTC, so the trailing 'Z' literal matches the printed time.
     */
    public static String formatUtcTimestamp(Date data) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(data);
    }

    /**
     * Returns two digits, for example 7 becomes "07". Returns an empty string for null.
     */
    public static String formatDayOfMonthPadded(Date data) {
        if (data == null) return "";
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(data);
        String dayOfMonthString = Integer.toString(calendar.get(Calendar.DAY_OF_MONTH));

        if (dayOfMonthString.length() == 1) {
            dayOfMonthString = String.format("0%s", dayOfMonthString);
        }

        return dayOfMonthString;
    }

    public static String getWeekdayName(Date data) {
        if (data == null) return null;

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(data);

        String dayName = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
        dayName = AppUtils.capitalizeWords(dayName);
        return dayName;
    }

    /**
     * Counts calendar days from today's midnight to the given Calendar. It is negative for past
     * days.
     */
    public static Integer daysFromToday(
            Calendar
                    calendar) {

        Calendar today = Calendar.getInstance();
        // Today at midnight, so the difference is measured from the start of the day.
        today.clear();
        today.set(Calendar.getInstance().get(Calendar.YEAR),
                Calendar.getInstance().get(Calendar.MONTH),
                Calendar.getInstance().get(Calendar.DAY_OF_MONTH));


        int days;
        Long diff = (calendar.getTimeInMillis() - today.getTimeInMillis());
        // Integer division truncates. A day without 24 hours (a daylight-saving change) can leave
        // the count one short.
        days = (int) (diff / (24 * 60 * 60 * 1000));
        today.add(Calendar.DAY_OF_MONTH, days);

        // Corrects that shortfall. For example, a 47-hour gap gives 1, today plus 1 is not the
        // target day, so the result becomes 2.
        if (!isSameDay(today, calendar)) days += diff < 0 ? -1 : 1;

        return days;
    }

    /**
     * Both ends are at midnight here, so the time of day in date does not change the count.
     */
    public static Integer daysFromTodayForDate(Date date) {
        Calendar calendar = toDayCalendar(date);
        return daysFromToday(calendar);
    }

    /**
     * Método que calcula a diferença em dias do mês em ralação ao mês atual
     *
     * @param date Date cujo dia sera utilizado no cálculo de diferença
     * @return número de dias de diferença (absoluto)
     */
    public static int getDayDifferenceInMonth(Date date) {
        if (date == null) return -1;
        Calendar calendarNow = Calendar.getInstance();
        /*
        Se o mês da data não for o corrente, retorna 30
         */
        if (isSameMonth(calendarNow.get(Calendar.MONTH), calendarNow.get(Calendar.YEAR), date)) {
            Calendar calendarInicial = Calendar.getInstance();
            calendarInicial.setTime(date);

            int diasInicial = calendarInicial.get(Calendar.DAY_OF_MONTH);
            int diasFinal = calendarNow.get(Calendar.DAY_OF_MONTH);

            return Math.abs(diasInicial - diasFinal);
        } else {
            //outro mês
            return 30;
        }

    }

    /**
     * Swaps the first and third segments, for example "dd/MM/yyyy" becomes "yyyy-MM-dd". Both '/'
     * and '-' are accepted as separators. Fewer than three segments throw
     * ArrayIndexOutOfBoundsException.
     */
    public static String toIsoDate(String s) {
        String[] parts = s.replace("/", "-").split("-");
        String temp = parts[0];
        parts[0] = parts[2];
        parts[2] = temp;
        return parts[0] + "-" + parts[1] + "-" + parts[2];
    }

    public static String getTodayIso() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return dateFormat.format(calendar.getTime());
    }

    public static String getTodayBr() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        return dateFormat.format(calendar.getTime());
    }

    public static String getTimestampNow() {
        // The text holds year, month, day, hour, minute and second, so later times sort after
        // earlier ones.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        return formatter.format(new Date());
    }

    public static String getDateKey() {
        Calendar calendar = Calendar.getInstance();

        Integer day = calendar.get(Calendar.DAY_OF_MONTH);
        // The month is zero-based here.
        Integer month = calendar.get(Calendar.MONTH);
        Integer year = calendar.get(Calendar.YEAR);
        Integer hour = calendar.get(Calendar.HOUR_OF_DAY);

        // There is no zero padding, so fields of different widths run together. For example, day 1
        // with month 11 and day 11 with month 1 both start with "111".
        return String.format(Locale.getDefault(), "%d%d%d%d", day, month, year, hour);
    }
}
