/*
 * Maps a learning-goal key string to the drawable resource ID of its icon. The strings and the
 * drawables are kept in two separate lazily built lists, and getGoalAssert links them through a
 * shared index. It finds the key's position in the key list and returns the drawable at that same
 * position. Nothing in the code checks the pairing, so it holds only as long as both lists keep
 * the same length and order.
 */
package com.veldazo.ls.lib.features.learningGoals

import com.veldazo.ls.lib.R

/**
 * No instance state or instance methods are declared, so callers use the companion members
 * directly, as in LearningGoalsAsserts.getGoalAssert(key), and never need to construct the class.
 */
class LearningGoalsAsserts {

    /**
     * The companion holds both lists as private lazy properties, so each list is built once on
     * first access and then reused. Kotlin's default lazy mode is synchronized, so a first call
     * from two threads at once still produces a single list.
     */
    companion object {

        // Drawables are matched to assertKeys by position.
        private val assertValue by lazy {
            // Each element is an Int resource ID from the generated R class, not a drawable
            // object, so the caller must resolve it, for example through a Context or an image
            // view. The order here is the whole contract with assertKeys. Inserting, removing or
            // reordering an entry without the same edit at the same index there shifts every later
            // mapping without an error. For example, dropping the second entry would make
            // "at-home" resolve to the business icon, and "spelling" would then fall one past the
            // end.
            arrayListOf(
                R.drawable.ic_goals_ls_animals_plants,
                R.drawable.ic_goals_ls_at_home,
                R.drawable.ic_goals_ls_business_industry_economy,
                R.drawable.ic_goals_ls_cloths,
                R.drawable.ic_goals_ls_colors_shapes_sizes,
                R.drawable.ic_goals_ls_education,
                R.drawable.ic_goals_ls_family_friends,
                R.drawable.ic_goals_ls_feelings_emotions,
                R.drawable.ic_goals_ls_flim_tv,
                R.drawable.ic_goals_ls_food_drink,
                R.drawable.ic_goals_ls_health_body,
                R.drawable.ic_goals_ls_information_technology,
                R.drawable.ic_goals_ls_jobs_professions,
                R.drawable.ic_goals_ls_locations,
                R.drawable.ic_goals_ls_natural_world,
                R.drawable.ic_goals_ls_numbers,
                R.drawable.ic_goals_ls_people_culture,
                R.drawable.ic_goals_ls_public_sector,
                R.drawable.ic_goals_ls_science_math,
                R.drawable.ic_goals_ls_shopping_money,
                R.drawable.ic_goals_ls_social_issues,
                R.drawable.ic_goals_ls_sports_hobbies,
                R.drawable.ic_goals_ls_times_dates,
                R.drawable.ic_goals_ls_travel_transportation,
                R.drawable.ic_goals_ls_weather,
                R.drawable.ic_goals_ls_you,
                R.drawable.ic_goals_ls_ask_for_give_directions,
                R.drawable.ic_goals_ls_ask_for_give_information,
                R.drawable.ic_goals_ls_ask_things_make_off,
                R.drawable.ic_goals_ls_be_polite,
                R.drawable.ic_goals_ls_check_understand_explain,
                R.drawable.ic_goals_ls_describe_common_routines,
                R.drawable.ic_goals_ls_describe_people,
                R.drawable.ic_goals_ls_describe_places,
                R.drawable.ic_goals_ls_describe_things,
                R.drawable.ic_goals_ls_discuss_make_complaints,
                R.drawable.ic_goals_ls_fill_write_notes,
                R.drawable.ic_goals_ls_give_understand_instructions,
                R.drawable.ic_goals_ls_give_understand_opinions,
                R.drawable.ic_goals_ls_give_understand_presentation,
                R.drawable.ic_goals_ls_go_places_use_transport,
                R.drawable.ic_goals_ls_go_shoppings,
                R.drawable.ic_goals_ls_lead_manage_discussion,
                R.drawable.ic_goals_ls_listen_information_details,
                R.drawable.ic_goals_ls_make_arrangements_plans,
                R.drawable.ic_goals_ls_make_respond_invitations,
                R.drawable.ic_goals_ls_messaging_letters,
                R.drawable.ic_goals_ls_order_food_drink,
                R.drawable.ic_goals_ls_persuade_develop_argument,
                R.drawable.ic_goals_ls_read_short_texts,
                R.drawable.ic_goals_ls_read_summarize,
                R.drawable.ic_goals_ls_read_write_reports,
                R.drawable.ic_goals_ls_recognize_use_literary_lang,
                R.drawable.ic_goals_ls_say_hello_goodbye,
                R.drawable.ic_goals_ls_say_how_you_feel,
                R.drawable.ic_goals_ls_say_in_other_words,
                R.drawable.ic_goals_ls_say_what_can,
                R.drawable.ic_goals_ls_say_what_happened,
                R.drawable.ic_goals_ls_say_when_something,
                R.drawable.ic_goals_ls_say_you_dont_understand,
                R.drawable.ic_goals_ls_skim_scan_texts,
                R.drawable.ic_goals_ls_spell_words,
                R.drawable.ic_goals_ls_take_part_conversations,
                R.drawable.ic_goals_ls_talk_about_future,
                R.drawable.ic_goals_ls_talk_about_now,
                R.drawable.ic_goals_ls_talk_about_past,
                R.drawable.ic_goals_ls_talk_on_telephone,
                R.drawable.ic_goals_ls_understand_jokes,
                R.drawable.ic_goals_ls_understand_tv_flims,
                R.drawable.ic_goals_ls_use_number,
                R.drawable.ic_goals_ls_ask_answer_questions,
                R.drawable.ic_goals_ls_adjectives,
                R.drawable.ic_goals_ls_adverbs,
                R.drawable.ic_goals_ls_articles,
                R.drawable.ic_goals_ls_clauses,
                R.drawable.ic_goals_ls_comparisons_superlatives,
                R.drawable.ic_goals_ls_conditionals,
                R.drawable.ic_goals_ls_future_forms,
                R.drawable.ic_goals_ls_imperatives,
                R.drawable.ic_goals_ls_infinitives,
                R.drawable.ic_goals_ls_linking_words,
                R.drawable.ic_goals_ls_make_change_words,
                R.drawable.ic_goals_ls_modal_verbs,
                R.drawable.ic_goals_ls_negatives,
                R.drawable.ic_goals_ls_nouns,
                R.drawable.ic_goals_ls_passive_forms,
                R.drawable.ic_goals_ls_past_forms,
                R.drawable.ic_goals_ls_perfect_tenses,
                R.drawable.ic_goals_ls_phrasal_verbs,
                R.drawable.ic_goals_ls_possession,
                R.drawable.ic_goals_ls_prepositions,
                R.drawable.ic_goals_ls_present_forms,
                R.drawable.ic_goals_ls_pronouns,
                R.drawable.ic_goals_ls_punctuation,
                R.drawable.ic_goals_ls_quantifiers,
                R.drawable.ic_goals_ls_questions,
                R.drawable.ic_goals_ls_reported_speech,
                R.drawable.ic_goals_ls_sentence_structure,
                R.drawable.ic_goals_ls_spelling
            )
        }

        /**
         * This is the lookup side of the pair. The index of a key in this list selects the
         * drawable at the same index in assertValue. Matching is by exact String equality, so it
         * is case-sensitive and sensitive to hyphens. A key must be spelled exactly as written
         * here to resolve.
         */
        private val assertKeys by lazy {
            // Duplicate strings would make every copy after the first unreachable, because indexOf
            // returns the first match. New goals need a string that is not already present, added
            // at the position that matches its drawable.
            arrayListOf(
                "animals-plants",
                "at-home",
                "business-industry-economy",
                "cloths",
                "colors-shapes-sizes",
                "education",
                "family-friends",
                "feelings-emotions",
                "flim-tv",
                "food-drink",
                "health-body",
                "information-technology",
                "jobs-professions",
                "locations",
                "natural-world",
                "numbers",
                "people-culture",
                "public-sector",
                "science-math",
                "shopping-money",
                "social-issues",
                "sports-hobbies",
                "times-dates",
                "travel-transportation",
                "weather",
                "you",
                "ask-for-give-directions",
                "ask-for-give-information",
                "ask-things-make-off",
                "be-polite",
                "check-understand-explain",
                "describe-common-routines",
                "describe-people",
                "describe-places",
                "describe-things",
                "discuss-make-complaints",
                "fill-write-notes",
                "give-understand-instructions",
                "give-understand-opinions",
                "give-understand-presentation",
                "go-places-use-transport",
                "go-shoppings",
                "lead-manage-discussion",
                "listen-information-details",
                "make-arrangements-plans",
                "make-respond-invitations",
                "messaging-letters",
                "order-food-drink",
                "persuade-develop-argument",
                "read-short-texts",
                "read-summarize",
                "read-write-reports",
                "recognize-use-literary-lang",
                "say-hello-goodbye",
                "say-how-you-feel",
                "say-in-other-words",
                "say-what-can",
                "say-what-happened",
                "say-when-something",
                "say-you-dont-understand",
                "skim-scan-texts",
                "spell-words",
                "take-part-conversations",
                "talk-about-future",
                "talk-about-now",
                "talk-about-past",
                "talk-on-telephone",
                "understand-jokes",
                "understand-tv-flims",
                "use-number",
                "ask-answer-questions",
                "adjectives",
                "adverbs",
                "articles",
                "clauses",
                "comparisons-superlatives",
                "conditionals",
                "future-forms",
                "imperatives",
                "infinitives",
                "linking-words",
                "make-change-words",
                "modal-verbs",
                "negatives",
                "nouns",
                "passive-forms",
                "past-forms",
                "perfect-tenses",
                "phrasal-verbs",
                "possession",
                "prepositions",
                "present-forms",
                "pronouns",
                "punctuation",
                "quantifiers",
                "questions",
                "reported-speech",
                "sentence-structure",
                "spelling"
            )
        }

        /**
         * Resolves the key in two steps, with a linear indexOf scan followed by a positional get.
         * For example, "at-home" sits at index 1, so the result is R.drawable.ic_goals_ls_at_home,
         * and "animals-plants" at index 0 gives the animals-plants icon. The first call to this
         * method triggers construction of both lazy lists. A key that is not in the list makes
         * indexOf return -1, and assertValue[-1] then throws an IndexOutOfBoundsException instead
         * of returning a default. The same happens for an empty string. Callers that pass keys
         * from outside, such as server data or saved preferences, therefore need to guard the call
         * or catch the exception. If assertKeys ever grew longer than assertValue, the extra keys
         * would also throw here.
         */
        fun getGoalAssert(key: String): Int {
            return (assertValue[assertKeys.indexOf(key)])
        }
    }
}
