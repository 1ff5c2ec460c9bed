/*
 * Tests each stored object in memory, by reflection, whenever the query runs, so a field path is
 * not checked while conditions are added. An unknown name throws IllegalArgumentException only
 * when findFirst(), count() or a read of findAll()'s results meets a candidate object, and never
 * while no object is stored. Realm throws it as soon as the condition is added.
 */
package io.realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * Stand-in for Realm's RealmQuery (Realm's runtime has no JVM build). Conditions are joined with
 * AND unless or() comes between them (AND binds tighter); beginGroup()/endGroup() bracket. Field names may be paths through links ("team.id").
 */
public class RealmQuery<E> {

    interface Condition {
        boolean test(Object object);
    }

    private static final class Term {
        final Condition condition;
        final boolean or;

        Term(Condition condition, boolean or) {
            this.condition = condition;
            this.or = or;
        }
    }

    private final Realm realm;
    private final Class<E> clazz;
    private final Callable<List<E>> source;
    private final List<List<Term>> groups = new ArrayList<>();
    private boolean nextOr;
    private String[] sortFields;
    private Sort[] sortOrders;

    RealmQuery(Realm realm, Class<E> clazz, Callable<List<E>> source) {
        this.realm = realm;
        this.clazz = clazz;
        this.source = source;
        groups.add(new ArrayList<Term>());
    }

    static <E> Callable<List<E>> tableOf(final RealmStore store, final Class<E> clazz) {
        return new Callable<List<E>>() {
            @Override
            public List<E> call() {
                return store.all(clazz);
            }
        };
    }

    // ---- grouping ----

    public RealmQuery<E> or() {
        nextOr = true;
        return this;
    }

    public RealmQuery<E> beginGroup() {
        List<Term> group = new ArrayList<>();
        group.add(new Term(null, nextOr));
        nextOr = false;
        groups.add(group);
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() < 2) {
            throw new UnsupportedOperationException("endGroup() without beginGroup()");
        }
        final List<Term> group = groups.remove(groups.size() - 1);
        boolean or = group.remove(0).or;
        groups.get(groups.size() - 1).add(new Term(new Condition() {
            @Override
            public boolean test(Object object) {
                return evaluate(group, object);
            }
        }, or));
        return this;
    }

    private RealmQuery<E> add(final Condition condition) {
        groups.get(groups.size() - 1).add(new Term(condition, nextOr));
        nextOr = false;
        return this;
    }

    private static boolean evaluate(List<Term> terms, Object object) {
        boolean any = false;
        boolean clause = true;
        boolean started = false;
        for (Term term : terms) {
            if (term.condition == null) {
                continue;
            }
            if (term.or && started) {
                any |= clause;
                clause = true;
            }
            clause &= term.condition.test(object);
            started = true;
        }
        return !started || any || clause;
    }

    // ---- value helpers ----

    private static boolean numeric(Object value) {
        return value instanceof Number;
    }

    private static int compare(Object a, Object b) {
        if (numeric(a) && numeric(b)) {
            // Every number is compared as a double, so longs beyond 2^53 can tie: 9007199254740993
            // and 9007199254740992 both convert to 9007199254740992.0 and test equal, whereas
            // Realm compares integer fields exactly.
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Date && b instanceof Date) {
            return ((Date) a).compareTo((Date) b);
        }
        if (a instanceof Boolean && b instanceof Boolean) {
            return ((Boolean) a).compareTo((Boolean) b);
        }
        return String.valueOf(a).compareTo(String.valueOf(b));
    }

    private static boolean same(Object a, Object b) {
        if (a == null || b == null) {
            return a == b;
        }
        return compare(a, b) == 0;
    }

    private RealmQuery<E> compareField(final String field, final Object value, final int... accepted) {
        return add(new Condition() {
            @Override
            public boolean test(Object object) {
                Object actual = RealmStore.value(object, field);
                if (actual == null || value == null) {
                    return false;
                }
                int c = Integer.signum(compare(actual, value));
                for (int a : accepted) {
                    if (a == c) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private RealmQuery<E> equal(final String field, final Object value, final boolean equal) {
        return add(new Condition() {
            @Override
            public boolean test(Object object) {
                return same(RealmStore.value(object, field), value) == equal;
            }
        });
    }

    private RealmQuery<E> text(final String field, final String value, final Case casing) {
        return add(new Condition() {
            @Override
            public boolean test(Object object) {
                Object actual = RealmStore.value(object, field);
                if (actual == null || value == null) {
                    return false;
                }
                String a = actual.toString();
                String v = value;
                if (casing == Case.INSENSITIVE) {
                    // Lowercasing with Locale.ROOT folds letters of any script, whereas Realm's
                    // Case.INSENSITIVE folds only Latin-1 letters, so a non-Latin match found here
                    // can fail in Realm.
                    a = a.toLowerCase(Locale.ROOT);
                    v = v.toLowerCase(Locale.ROOT);
                }
                return a.contains(v);
            }
        });
    }

    // ---- conditions ----

    public RealmQuery<E> equalTo(String field, String value) {
        return equal(field, value, true);
    }

    public RealmQuery<E> equalTo(String field, Integer value) {
        return equal(field, value, true);
    }

    public RealmQuery<E> equalTo(String field, Boolean value) {
        return equal(field, value, true);
    }

    public RealmQuery<E> lessThanOrEqualTo(String field, long value) {
        return compareField(field, value, -1, 0);
    }

    public RealmQuery<E> contains(String field, String value, Case casing) {
        return text(field, value, casing);
    }

    public RealmQuery<E> isNull(final String field) {
        return add(new Condition() {
            @Override
            public boolean test(Object object) {
                return RealmStore.value(object, field) == null;
            }
        });
    }

    // ---- ordering ----

    public RealmQuery<E> sort(String field) {
        return sort(new String[]{field}, new Sort[]{Sort.ASCENDING});
    }

    public RealmQuery<E> sort(String field, Sort order) {
        return sort(new String[]{field}, new Sort[]{order});
    }

    public RealmQuery<E> sort(String field1, Sort order1, String field2, Sort order2) {
        return sort(new String[]{field1, field2}, new Sort[]{order1, order2});
    }

    public RealmQuery<E> sort(String[] fields, Sort[] orders) {
        if (fields.length != orders.length) {
            throw new IllegalArgumentException("Number of fields and sort orders do not match.");
        }
        this.sortFields = fields;
        this.sortOrders = orders;
        return this;
    }

    // ---- results ----

    /** Evaluates the query now, against the current content. */
    List<E> run() {
        if (groups.size() != 1) {
            throw new UnsupportedOperationException("Missing endGroup()");
        }
        List<E> candidates;
        try {
            candidates = source.call();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        List<E> result = new ArrayList<>();
        for (E candidate : candidates) {
            if (candidate != null && evaluate(groups.get(0), candidate)) {
                result.add(candidate);
            }
        }
        sortList(result, sortFields, sortOrders);
        return result;
    }

    static <E> void sortList(List<E> list, final String[] fields, final Sort[] orders) {
        if (fields == null) {
            return;
        }
        Collections.sort(list, new Comparator<E>() {
            @Override
            public int compare(E a, E b) {
                for (int i = 0; i < fields.length; i++) {
                    Object va = RealmStore.value(a, fields[i]);
                    Object vb = RealmStore.value(b, fields[i]);
                    int c;
                    if (va == null || vb == null) {
                        c = va == vb ? 0 : (va == null ? -1 : 1);
                    } else {
                        c = RealmQuery.compare(va, vb);
                    }
                    if (c != 0) {
                        return orders[i] == Sort.DESCENDING ? -c : c;
                    }
                }
                return 0;
            }
        });
    }

    public RealmResults<E> findAll() {
        realm.checkOpen();
        return new RealmResults<>(realm, clazz, this);
    }

    public E findFirst() {
        realm.checkOpen();
        List<E> result = run();
        return result.isEmpty() ? null : result.get(0);
    }

    public long count() {
        // Unlike findAll() and findFirst(), this makes no checkOpen() call, so count() still
        // answers after the Realm is closed, whereas Realm's count() throws IllegalStateException
        // then.
        return run().size();
    }

    @Override
    public String toString() {
        return "RealmQuery<" + clazz.getSimpleName() + ">" + (sortFields != null ? Arrays.toString(sortFields) : "");
    }
}
